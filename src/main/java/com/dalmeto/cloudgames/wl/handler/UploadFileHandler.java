/*
 * Lets a cloud game ask the player to pick an image or video on the device and upload it to a
 * cloud directory, reporting the outcome through CloudBridge. handle checks the parameters, stores
 * the target directory and asks the permission route; if it approves, a picker opens, and its
 * result must be passed back through onActivityResult, which starts upload on a background
 * executor. Progress and completion arrive later through uploadCallback6248 and
 * uploadCallback6247. A main-thread timeout runnable cancels the upload when the uploaded byte
 * count stops growing for a minute. All state is static, so one upload is tracked at a time, and a
 * non-empty sLocalFilePath marks it as active.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.WLUploadResponse;
import com.dalmeto.cloudgames.wl.bean.WLUploadingResponse;
import com.dalmeto.cloudgames.wl.utils.FileUtils;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 选择图片或视频上传到云端
 */
public class UploadFileHandler {

    /**
     * Both pickers use this request code, and onActivityResult ignores results with any other
     * code, so the host activity has to pass its results on to this class.
     */
    private static final int REQUEST_GALLERY = 1001;
    /**
     * handle requires both of these JSON keys; if either is missing it answers -4 "params error".
     */
    private static final String KEY_UPLOAD_TYPE = "upload_type";
    private static final String KEY_DIR_NAME = "dir_name";
    /**
     * 暂存本次上传的文件完整路径，用于上传中取消
     */
    private static volatile String sLocalFilePath;
    /**
     * 上传时的云端目录
     */
    private static volatile String sDirPath;
    /**
     * 上次收到上传中回调的时间点
     */
    private static volatile long sLastResponseTime;
    /**
     * 上次收到上传中回调的已上传字节数
     */
    private static volatile long sLastUploadCount;
    /**
     * 上传超时处理：1分钟内已上传字节数未增长，认为超时
     */
    private static final Runnable sTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timeout();
        }
    };

    /**
     * 上传本地媒体文件到云端（图片或视频）
     */
    public static void handle(final String callbackId, String params, Activity activity) {
        // Empty params are rejected with -4 before any JSON parsing.
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(callbackId, -4, "params error");
            return;
        }
        try {
            // Values in an untyped map are read back through toString, so the upload type is
            // parsed as a double and then cast; this accepts both "1" and "1.0", and both give 1.
            Map<String, Object> paramMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (!paramMap.containsKey(KEY_UPLOAD_TYPE) || !paramMap.containsKey(KEY_DIR_NAME)) {
                CloudBridge.callback(callbackId, -4, "params error");
                return;
            }
            // Resetting both trackers makes the first progress callback of this upload take a
            // fresh timestamp, because uploadCallback6248 treats a zero sLastResponseTime as "not
            // started".
            sLastUploadCount = 0;
            sLastResponseTime = 0;
            final int type = (int) Double.parseDouble(paramMap.get(KEY_UPLOAD_TYPE).toString());
            // The directory is stored here, before the type check, and upload reads it later on
            // the background thread.
            sDirPath = paramMap.get(KEY_DIR_NAME).toString();
            // 0：图片，1：视频
            if (type != 0 && type != 1) {
                CloudBridge.callback(callbackId, -4, "params error");
                return;
            }
            // The permission route is always asked for READ_MEDIA_IMAGES, whether an image or a
            // video is going to be picked.
            final Map<String, Object> requestData = new HashMap<>(8);
            requestData.put("permission", "android.permission.READ_MEDIA_IMAGES");
            XSdk.route("papersdk://api/permission/compliancerequest", GsonUtil.getGson().toJson(requestData), new Function1<RouterResponse, Unit>() {
                @Override
                public Unit invoke(RouterResponse routerResponse) {
                    // A non-zero ret means the route itself failed; the player sees a toast and
                    // the caller gets -1.
                    if (routerResponse.ret() != 0) {
                        Toasts.toast(activity, "未开启相册权限授权");
                        CloudBridge.callback(callbackId, -1, "未开启相册权限授权");
                        return null;
                    }
                    // Only a "response" value of 1 opens a picker; any other value is treated as a
                    // refusal.
                    int hasCamera = (int) routerResponse.getDataMap().get("response");
                    if (hasCamera == 1) {
                        if (type == 0) {
                            // 选择相册里的图片
                            chooseImageFromAlbum(activity, REQUEST_GALLERY);
                        } else {
                            // 选择相册里的视频
                            chooseVideoFromAlbum(activity, REQUEST_GALLERY);
                        }
                    } else {
                        Toasts.toast(activity, "未开启相册权限授权");
                        CloudBridge.callback(callbackId, -1, "未开启相册权限授权");
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Any parsing or conversion failure is reported as -1 with the exception message on
            // the caller's callbackId.
            e.printStackTrace();
            CloudBridge.callback(callbackId, -1, e.getMessage());
        }
    }

    /**
     * activity result
     */
    public static void onActivityResult(final Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GALLERY) {
            // When the player backs out of the picker, the game gets -2 "cancel".
            if (resultCode == Activity.RESULT_CANCELED) {
                // 客户取消，接口正常回调
                CloudBridge.callback("papersdk://cloud/upload_file", -2, "cancel");
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                upload(context, data.getData());
            } else {
                // Any other result, including RESULT_OK without a Uri, is reported as -1, with the
                // result code as the message.
                CloudBridge.callback("papersdk://cloud/upload_file", -1, String.valueOf(resultCode));
            }
        }
    }

    /**
     * 选完后上传至云端
     */
    private static void upload(final Context context, final Uri uri) {
        // Clicking the loading view cancels the upload. It removes the pending timeout, cancels
        // the upload only if the background task has already set the path, and then reports -2,
        // which also clears the path so that later callbacks are dropped.
        LoadingUtils.showLoading(context, R.string.pppc_cloud_uploading, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainThreadUtil.remove(sTimeoutRunnable);
                if (!TextUtils.isEmpty(sLocalFilePath)) {
                    WLCGConfig.cancelUploadFile(sLocalFilePath);
                }
                callbackError2Game(-2, "cancel");
            }
        });
        // Turning the Uri into a File is done off the main thread.
        SDKExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = FileUtils.uriToFile(context, uri);
                    // A missing file, a directory or a zero-length file is rejected with -1 "read
                    // file failed" before anything is uploaded.
                    if (file == null || file.isDirectory() || 0 == file.length()) {
                        Toasts.toast(context, R.string.pppc_cloud_file_exception);
                        callbackError2Game(-1, "read file failed");
                        return;
                    }
                    // The path is set before uploadFile runs, so that callbacks arriving
                    // afterwards pass their empty-path guard and cancelling can target this file.
                    sLocalFilePath = file.getAbsolutePath();
                    // The result comes back through uploadCallback6247 and uploadCallback6248, not
                    // from this call; the stall timeout is first armed by uploadCallback6248.
                    WLCGConfig.uploadFile(sDirPath, sLocalFilePath, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                    Toasts.toast(context, msg);
                    callbackError2Game(-1, msg);
                }
            }
        });
    }

    /**
     * 上传完毕的回调：功能号6247
     * <p>
     * 状态码为1表示上传成功，否则为失败
     */
    public static void uploadCallback6247(String jsonValue) {
        // Completion callbacks that arrive while no upload is tracked (after a cancel, a timeout
        // or an earlier completion) are ignored.
        if (TextUtils.isEmpty(jsonValue) || TextUtils.isEmpty(sLocalFilePath)) {
            return;
        }
        // Any completion, successful or not, ends the stall timer.
        MainThreadUtil.remove(sTimeoutRunnable);
        WLUploadResponse response = GsonUtil.getGson().fromJson(jsonValue, WLUploadResponse.class);

        // A status of 1 means success, and the game receives the remote path under "file_path".
        if (response.getStatus() == 1) {
            LoadingUtils.dismissLoading();
            final Map<String, Object> map = new HashMap<>(8);
            map.put("file_path", response.getRemotePath());
            CloudBridge.callbackSuccess("papersdk://cloud/upload_file", GsonUtil.getGson().toJson(map));
            sLocalFilePath = null;
        } else {
            // A failure shows the error code in the message; for example, error 5 gives "[5]上传失败".
            // callbackError2Game then closes the loading view and clears the path.
            String msg = String.format(Locale.CHINA, "[%d]上传失败", response.getError());
            Toasts.toast(Apps.getApplication(), msg);
            callbackError2Game(-1, msg);
        }
    }

    /**
     * 上传中的回调：功能号6248
     */
    public static void uploadCallback6248(String jsonValue) {
        // The same guard as for completion: progress that arrives after the upload has ended is
        // ignored.
        if (TextUtils.isEmpty(jsonValue) || TextUtils.isEmpty(sLocalFilePath)) {
            return;
        }

        WLUploadingResponse response = GsonUtil.getGson().fromJson(jsonValue, WLUploadingResponse.class);
        long timestamp = SystemClock.elapsedRealtime(); // 使用自启动时长（非System.currentTimeMillis()，防止用户修改时间）
        // The timestamp is only refreshed when the byte count changes, or on the first callback.
        // For example, 500 bytes at t=0 and 500 again at t=70000 ms leaves the timestamp at 0, so
        // the check below sees 70000 ≥ 60000 and times out at once.
        if (response.getCurrentUpload() != sLastUploadCount || sLastResponseTime == 0) {
            sLastUploadCount = response.getCurrentUpload();
            sLastResponseTime = timestamp;
        }

        final Runnable runnable = sTimeoutRunnable;
        // Any pending timeout is removed first, so at most one timeout is queued.
        MainThreadUtil.remove(runnable);
        if (timestamp - sLastResponseTime >= 60000) { // 超过1分钟未收到更新
            MainThreadUtil.post(runnable); // 立即调用超时
        } else {
            MainThreadUtil.postDelayed(runnable, 60000); // 无法准确判断当前时间是否收到了第一次回调，所以统一设置1分钟超时，下次收到回调同样时机超时
        }
    }

    /**
     * 打开相册选择图片
     */
    private static void chooseImageFromAlbum(Activity activity, int requestCode) {
        // ACTION_GET_CONTENT with an image MIME type; the chosen item comes back to
        // onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*"); // 过滤视频
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选择视频
     */
    private static void chooseVideoFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*"); // 过滤图片
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 错误回调给游戏
     */
    private static void callbackError2Game(int code, String msg) {
        // The shared end path for errors, cancels and timeouts: it closes the loading view,
        // reports on the fixed id, and clears the path so that later upload callbacks are ignored.
        LoadingUtils.dismissLoading();
        CloudBridge.callback("papersdk://cloud/upload_file", code, msg);
        sLocalFilePath = null;
    }

    /**
     * 1分钟内上传没有进展，认为超时，中断上传
     */
    private static void timeout() {
        // The upload is cancelled only if a path is still tracked; after that the player gets a
        // toast and the game gets -1 "timeout".
        if (!TextUtils.isEmpty(sLocalFilePath)) {
            WLCGConfig.cancelUploadFile(sLocalFilePath);
        }
        Toasts.toast(Apps.getApplication(), R.string.pppc_cloud_upload_file_timeout);
        callbackError2Game(-1, "timeout");
    }

}

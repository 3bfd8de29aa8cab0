/*
 * Downloads the cloud files named in a JSON request and saves each one to the device gallery as an
 * image or a video, then reports per-file results through CloudBridge. handle validates the
 * request and, below Android 10, asks for storage write permission through an XSdk route before
 * going on to checkWifi. On mobile data, checkWifi asks the user to confirm before calling save.
 * save shows a progress dialog and downloads the deduplicated paths through WLDownloadFileManager.
 * On the final callback it writes each cached file to the gallery on a background executor, sends
 * the results, and then shows a summary toast and closes the dialog on the main thread. Gallery
 * writes use MediaStore on Android 10 and above, and a direct copy into DCIM plus a media scan
 * below that.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.DownloadFileRequest;
import com.dalmeto.cloudgames.wl.bean.DownloadFileResponse;
import com.dalmeto.cloudgames.wl.dialog.DialogWrapperKt;
import com.dalmeto.cloudgames.wl.dialog.DownloadLoadingDialog;
import com.dalmeto.cloudgames.wl.utils.FileUtils;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.cloudgames.wl.utils.NetworkUtils;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.util.Toasts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DownloadFileHandler {

    /**
     * Used only to build the error text "file_path is null".
     */
    private static final String KEY_FILE_PATH = "file_path";
    private static final String KEY_SAVE_TYPE = "save_type";

    public static void handle(String url, String params, Activity activity) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(url, -4, "params error");
            return;
        }
        DownloadFileRequest request = GsonUtil.getGson().fromJson(params, DownloadFileRequest.class);
        if (request == null || request.getFiles() == null || request.getFiles().isEmpty()) {
            CloudBridge.callback(url, -4, "params error");
            return;
        }
        // Every item must have a non-empty file path; the first empty one ends the request with
        // -4, so nothing is downloaded for a partly bad request.
        for (DownloadFileRequest.Item item : request.getFiles()) {
            if (TextUtils.isEmpty(item.getFilePath())) {
                CloudBridge.callback(url, -4, KEY_FILE_PATH + " is null");
                return;
            }
        }
        // Below API 29 the legacy save writes straight into public DCIM, which needs
        // WRITE_EXTERNAL_STORAGE; from API 29 the MediaStore inserts need no such permission, so
        // the route is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Map<String, Object> paramsMap = new HashMap<>(8);
            paramsMap.put("permission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
            XSdk.route("papersdk://api/permission/compliancerequest",
                    GsonUtil.getGson().toJson(paramsMap),
                    response -> {
                        // The request counts as granted only when ret is 0 and the data map's
                        // "response" entry is 1; any other outcome shows a toast and reports -1 to
                        // the caller's url.
                        if (response.ret() == 0 && ((int) response.getDataMap().get("response") == 1)) {
                            checkWifi(activity, request);
                        } else {
                            Toasts.toast(activity, R.string.pppc_cloud_download_file_no_access_permission);
                            CloudBridge.callback(url, -1, "未开启本地存储权限授权");
                        }
                        return null;
                    });
        } else {
            checkWifi(activity, request);
        }
    }

    /**
     * On mobile data, "continue" goes on to save and "back" reports -2 "cancel"; both results go
     * to the fixed download_file url rather than to a url passed in.
     */
    private static void checkWifi(Context context, DownloadFileRequest request) {
        if (NetworkUtils.isMobileConnected(context)) {
            DialogWrapperKt.VerticalTwoButtonDialog(
                    context,
                    "网络提示",
                    "您当前使用的移动网络，将消耗移动流量下载，是否继续",
                    "继续使用移动网络",
                    () -> {
                        save(context, request);
                        return null;
                    },
                    "返回",
                    () -> {
                        CloudBridge.callback("papersdk://cloud/download_file", -2, "cancel");
                        return null;
                    });
        } else {
            save(context, request);
        }
    }

    private static void save(Context context, DownloadFileRequest request) {
        // The total count is concatenated in, which leaves a single %d for the completed count;
        // with 3 files the format is "下载中...(%d/3）", and the initial call renders "下载中...(0/3）".
        String loadingTextFormat = "下载中...(%d/" + request.getFiles().size() + "）";
        DownloadLoadingDialog loadingDialog = new DownloadLoadingDialog(context);
        loadingDialog.setParams(String.format(Locale.CHINA, loadingTextFormat, 0));
        loadingDialog.show();
        // The HashSet downloads each distinct path once; the result loop below walks the request
        // items, so duplicate items each read the same map entry.
        Set<String> paths = new HashSet<>();
        for (DownloadFileRequest.Item item : request.getFiles()) {
            paths.add(item.getFilePath());
        }
        WLDownloadFileManager.startDownload(paths, new WLDownloadFileManager.DownloadListener() {
            @Override
            public void callback(int code, String msg, Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap) {
                // 1 表示下载进度更新
                if (1 == code) {
                    // The map's current size is shown as the completed count.
                    loadingDialog.updateText(String.format(Locale.CHINA, loadingTextFormat, cloudToLocalMap.size()));
                } else {
                    // Any code other than 1 is treated as the final callback. Copying, re-encoding
                    // and JSON building then run on the SDK background executor, not on the thread
                    // that delivered the callback.
                    SDKExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            DownloadFileResponse response = new DownloadFileResponse();
                            List<DownloadFileResponse.Result> results = new ArrayList<>();
                            for (DownloadFileRequest.Item item : request.getFiles()) {
                                DownloadFileResponse.Result result = new DownloadFileResponse.Result();
                                result.setFilePath(item.getFilePath());
                                // A null map fails every item with -1.
                                if (cloudToLocalMap != null) {
                                    WLDownloadFileManager.DownloadResult downloadResult = cloudToLocalMap.get(item.getFilePath());
                                    if (downloadResult == null) {
                                        result.setResult(-1);
                                        result.setResultMsg("result is null");
                                    } else {
                                        // Download code 0 means the cache file is ready. A save
                                        // type of 0 saves it as an image and 1 saves it as a
                                        // video; any other value leaves ret false and reports
                                        // "save failed".
                                        if (downloadResult.getCode() == 0) {
                                            boolean ret = false;
                                            if (item.getSaveType() == 0) {
                                                ret = saveImageToGallery(
                                                        context, downloadResult.getCachePath(), item.getFileName(), item.getFileSuffix());
                                            } else if (item.getSaveType() == 1) {
                                                ret = saveVideoToGallery(
                                                        context, downloadResult.getCachePath(), item.getFileName(), item.getFileSuffix());
                                            }
                                            if (ret) {
                                                result.setResult(0);
                                            } else {
                                                result.setResult(-1);
                                                result.setResultMsg("save failed");
                                            }
                                        } else {
                                            // A non-zero download code is passed through
                                            // unchanged, so that showResult can pick the timeout
                                            // (-13) or cancel (-2) message.
                                            result.setResult(downloadResult.getCode());
                                            result.setResultMsg("download failed");
                                        }
                                    }
                                } else {
                                    result.setResult(-1);
                                    result.setResultMsg("cloudToLocalMap is null");
                                }
                                results.add(result);
                            }
                            response.setResults(results);
                            // With one file, that file's code and message become the callback's
                            // code and message. With several files, callbackSuccess is sent even
                            // if some failed, and each outcome is only in the JSON results.
                            if (results.size() == 1) {
                                CloudBridge.callback("papersdk://cloud/download_file",
                                        results.get(0).getResult(),
                                        results.get(0).getResultMsg(),
                                        GsonUtil.getGson().toJson(response));
                            } else {
                                CloudBridge.callbackSuccess("papersdk://cloud/download_file", GsonUtil.getGson().toJson(response));
                            }
                            // The toast and the dismissal of the loading dialog are posted back to
                            // the main thread, because both touch the UI from this background
                            // task.
                            MainThreadUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    showResult(context, results);
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Counts the successes and keeps the first failure code that is neither 0 nor -1; failures of
     * -1 never set failCode. For example, results [0, -13, -1] give sucNum 1, failCode -13 and
     * total 3, which produces "下载超时，成功1/失败2". If every failure is -1, failCode stays 0 and the
     * toast reads "【0】下载失败，请重试".
     */
    private static void showResult(Context context, List<DownloadFileResponse.Result> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        int total = results.size();
        int sucNum = 0;
        int failCode = 0;
        for (DownloadFileResponse.Result result : results) {
            if (result.getResult() == 0) {
                sucNum++;
            } else if (result.getResult() != -1) {
                if (failCode == 0) {
                    failCode = result.getResult();
                }
            }
        }
        String resultMsg;
        if (sucNum == 0) {
            if (failCode == -13) {
                resultMsg = "下载超时，请重试";
            } else if (failCode == -2) {
                resultMsg = "下载已取消";
            } else {
                resultMsg = String.format(Locale.CHINA, "【%d】下载失败，请重试", failCode);
            }
        } else {
            // Any mix of successes and failures still points the user to the album, because at
            // least one file was saved.
            if (sucNum == total) {
                resultMsg = "下载完成，可前往相册中查看";
            } else {
                if (failCode == -13) {
                    resultMsg = String.format(Locale.CHINA, "下载超时，成功%d/失败%d，\n可前往相册中查看", sucNum, total - sucNum);
                } else if (failCode == -2) {
                    resultMsg = String.format(Locale.CHINA, "下载已取消，成功%d/失败%d，\n可前往相册中查看", sucNum, total - sucNum);
                } else {
                    resultMsg = String.format(Locale.CHINA, "下载结束，成功%d/失败%d，\n可前往相册中查看", sucNum, total - sucNum);
                }
            }
        }
        Toasts.toast(context, resultMsg);
    }

    /**
     * 保存图片到系统相册
     *
     * @param context      Context
     * @param imagePath    图片路径
     * @param name         图片名称
     * @param imageSuffix  图片后缀名
     * @return Boolean
     */
    public static boolean saveImageToGallery(Context context, String imagePath, String name, String imageSuffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 适配Android10及以上，使用MediaStore API保存图片
            return saveImgWithMediaStore(context, imagePath, name, imageSuffix);
        } else {
            // 适配Android 9及以下，直接使用文件API保存图片
            return saveImgLegacy(context, imagePath, name, imageSuffix);
        }
    }

    /**
     * 保存视频到系统相册
     *
     * @param context     Context
     * @param videoPath   视频路径
     * @param name        视频名称
     * @param videoSuffix 视频后缀名
     * @return Boolean
     */
    public static boolean saveVideoToGallery(Context context, String videoPath, String name, String videoSuffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 适配Android10及以上，使用MediaStore API保存视频
            return saveVideoWithMediaStore(context, videoPath, name, videoSuffix);
        } else {
            // 适配Android 9及以下，直接使用文件API保存视频
            return saveVideoLegacy(context, videoPath, name, videoSuffix);
        }
    }

    /**
     * 保存图片到系统相册
     *
     * @param context     Context
     * @param imagePath   图片路径
     * @param name        图片名称
     * @param imageSuffix 图片后缀名
     * @return Boolean
     */
    private static boolean saveImgWithMediaStore(Context context, String imagePath, String name, String imageSuffix) {
        // Inserts a row into the external Images table with a MIME type and a DCIM relative path,
        // then writes the content through the returned uri. DISPLAY_NAME is set only when name is
        // non-empty. A null uri skips the write and returns false.
        File mImgFile = new File(imagePath);
        ContentValues values = new ContentValues();
        // 设置图片的文件名
        if (!TextUtils.isEmpty(name)) {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, getRealFileName(name, imageSuffix));
        }
        // 设置图片的文件类型
        values.put(MediaStore.Images.Media.MIME_TYPE, getImgMimeType(imageSuffix));
        // 设置图片的保存路径
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            if (uri != null) {
                try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                    // A gif is copied byte for byte so that its format and animation are kept.
                    if ("gif".equals(imageSuffix)) {
                        try (InputStream inputStream = new FileInputStream(mImgFile)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                            }
                            return true;
                        }
                    }
                    // Other images are decoded and re-encoded rather than copied byte for byte.
                    // decodeFile returns null for unreadable data, and the NullPointerException is
                    // caught below as false.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImgFile.getAbsolutePath());
                    // The suffix is matched case-sensitively: "png" and "webp" pick their own
                    // format, while null, "jpg", "PNG" or any other value is encoded as JPEG at
                    // quality 100.
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    if (imageSuffix != null) {
                        switch (imageSuffix) {
                            case "png":
                                format = Bitmap.CompressFormat.PNG;
                                break;
                            case "webp":
                                format = Bitmap.CompressFormat.WEBP;
                                break;
                        }
                    }
                    return bitmap.compress(format, 100, outputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 保存图片到系统相册
     *
     * @return Boolean
     */
    private static boolean saveImgLegacy(Context context, String imagePath, String name, String imageSuffix) {
        // 获取Android系统相册路径
        File picDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The brand is compared case-insensitively. Xiaomi and Huawei devices save into
        // DCIM/Camera, and every other brand saves into DCIM itself.
        String brand = Build.BRAND;
        if ("xiaomi".equalsIgnoreCase(brand)) {
            picDir = new File(picDir, "Camera");
        } else if ("Huawei".equalsIgnoreCase(brand)) {
            picDir = new File(picDir, "Camera");
        }
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        // 获取文件
        File mImgFile = new File(imagePath);
        // 创建保存的文件
        File destinationFile;
        if (TextUtils.isEmpty(name)) {
            // With no name, the current millis are prefixed to the source file name and the suffix
            // is appended even if the name already has one. For example, source "abc.tmp" with
            // suffix "png" becomes "<millis>_abc.tmp.png".
            destinationFile = new File(picDir, System.currentTimeMillis() + "_" + getRealFileName(mImgFile.getName(), imageSuffix));
        } else {
            destinationFile = new File(picDir, getRealFileName(name, imageSuffix));
        }
        // Rejects a destination whose canonical path would leave picDir, such as one built from a
        // name of "../x", before anything is copied.
        if (!isInsideDir(picDir, destinationFile)) {
            return false;
        }
        // 将文件拷贝到系统相册
        FileUtils.copyFileWithChannel(mImgFile, destinationFile);
        String mimeType = getImgMimeType(imageSuffix);
        // 通知媒体库更新
        MediaScannerConnection.scanFile(context,
                new String[]{destinationFile.getAbsolutePath()},
                new String[]{mimeType},
                null);
        return true;
    }

    /**
     * 保存视频到系统相册
     *
     * @param context     Context
     * @param videoPath   视频路径
     * @param name        视频名称
     * @param videoSuffix 视频后缀名
     * @return Boolean
     */
    private static boolean saveVideoWithMediaStore(Context context, String videoPath, String name, String videoSuffix) {
        // Unlike the image path, this always copies the cached bytes unchanged and never
        // re-encodes them. DISPLAY_NAME is again set only for a non-empty name.
        final File videoFile = new File(videoPath);
        String mimeType = getVideoMimeType(videoSuffix);
        final ContentValues values = new ContentValues();
        // 设置视频的文件名
        if (!TextUtils.isEmpty(name)) {
            values.put(MediaStore.Video.Media.DISPLAY_NAME, getRealFileName(name, videoSuffix));
        }
        // 设置视频的文件类型
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        // 设置视频的保存路径
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // The resources open in order, so a missing source file throws before the output stream is
        // opened, and the catch below returns false. Both streams are closed on exit, output
        // first.
        try (InputStream inputStream = new FileInputStream(videoFile);
             OutputStream outputStream = contentResolver.openOutputStream(uri);) {
            byte[] buf = new byte[1024];
            int len;
            // The read returns -1 at the end of the stream, which ends the loop; it returns 0 only
            // for an empty buffer, which never happens with this 1024-byte buffer.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存视频到系统相册
     *
     * @return Boolean
     */
    private static boolean saveVideoLegacy(Context context, String videoPath, String name, String videoSuffix) {
        // 获取Android系统相册路径
        File videoDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The folder choice, naming and containment check follow the same rules as saveImgLegacy.
        String brand = Build.BRAND;
        if ("xiaomi".equalsIgnoreCase(brand)) {
            videoDir = new File(videoDir, "Camera");
        } else if ("Huawei".equalsIgnoreCase(brand)) {
            videoDir = new File(videoDir, "Camera");
        }
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // 获取文件
        File videoFile = new File(videoPath);
        // 创建保存的文件
        File destinationFile;
        if (TextUtils.isEmpty(name)) {
            destinationFile = new File(videoDir, System.currentTimeMillis() + "_" + getRealFileName(videoFile.getName(), videoSuffix));
        } else {
            destinationFile = new File(videoDir, getRealFileName(name, videoSuffix));
        }
        if (!isInsideDir(videoDir, destinationFile)) {
            return false;
        }
        // 将文件拷贝到系统相册
        FileUtils.copyFileWithChannel(videoFile, destinationFile);
        String mimeType = getVideoMimeType(videoSuffix);
        // 通知媒体库更新
        MediaScannerConnection.scanFile(context,
                new String[]{destinationFile.getAbsolutePath()},
                new String[]{mimeType},
                null);
        return true;
    }

    /**
     * Canonical paths resolve "." and ".." and symbolic links before the comparison. The appended
     * separator stops a sibling such as DCIM2 from matching the prefix DCIM, and it also rejects
     * the directory itself. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取带后缀的文件名
     * @param fileName 文件名
     * @param suffix 后缀
     * @return 带后缀的文件名
     */
    private static String getRealFileName(String fileName, String suffix) {
        // A null or empty suffix returns the name unchanged; "clip" with "mp4" gives "clip.mp4".
        if (TextUtils.isEmpty(suffix)) {
            return fileName;
        } else {
            return fileName + "." + suffix;
        }
    }

    /**
     * 获取图片的 MIME 类型
     * @param suffix 后缀名
     * @return MIME 类型
     */
    private static String getImgMimeType(String suffix) {
        // Matching is case-sensitive and defaults to image/jpeg, so null, "jpg", "jpeg" and "PNG"
        // all map to image/jpeg.
        String mimeType = "image/jpeg";
        if (suffix != null) {
            switch (suffix) {
                case "png":
                    mimeType = "image/png";
                    break;
                case "gif":
                    mimeType = "image/gif";
                    break;
                case "webp":
                    mimeType = "image/webp";
                    break;
            }
        }
        return mimeType;
    }

    /**
     * 获取视频的 MIME 类型
     * @param suffix 后缀名
     * @return MIME 类型
     */
    private static String getVideoMimeType(String suffix) {
        // Matching is case-sensitive and defaults to video/mp4. "3gp" and "3gpp" share video/3gpp,
        // and "mpg" and "mpeg" share video/mpeg.
        String mimeType = "video/mp4";
        if (suffix != null) {
            switch (suffix) {
                case "flv":
                    mimeType = "video/x-flv";
                    break;
                case "avi":
                    mimeType = "video/avi";
                    break;
                case "3gpp":
                case "3gp":
                    mimeType = "video/3gpp";
                    break;
                case "mpeg":
                case "mpg":
                    mimeType = "video/mpeg";
                    break;
                case "mov":
                    mimeType = "video/quicktime";
                    break;
                case "wmv":
                    mimeType = "video/x-ms-wmv";
                    break;
                case "mkv":
                    mimeType = "video/x-matroska";
                    break;
                case "webm":
                    mimeType = "video/webm";
                    break;
                case "ts":
                    mimeType = "video/mp2t";
                    break;
            }
        }
        return mimeType;
    }

}

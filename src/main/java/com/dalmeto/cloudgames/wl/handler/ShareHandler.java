/*
 * Prepares a share request whose image fields may name files on the cloud side before handing it
 * to XSdk.route. Non-empty, non-http(s) values of picturePath, thumbImageUrl and imageList are
 * gathered into a set; if the set is empty, the original params are routed unchanged. Otherwise a
 * cancellable loading view is shown and WLDownloadFileManager downloads the set. When every
 * download ends with code 0, a background task may copy the files to external cache, rewrites
 * those fields to local paths and routes the rewritten map. A failure replies on the share route
 * with -2 if any task was cancelled, and -1 otherwise.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.utils.FileUtils;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.util.Apps;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareHandler {

    /**
     * Keys whose values may hold cloud file paths; imageList holds a list of such paths.
     */
    private static final String FilePathKey1 = "picturePath";
    private static final String FilePathKey2 = "thumbImageUrl";
    private static final String FilePathKey3 = "imageList";

    public static void handle(final String url, final String params) {
        // 云端会把云端路径放入参数中，需要下载到本地，然后替换路径
        final Map<String, Object> paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        // A set, so a file named by both picturePath and thumbImageUrl is downloaded once.
        Set<String> pathSet = new HashSet<>();
        addPath(pathSet, paramsMap.get(FilePathKey1));
        addPath(pathSet, paramsMap.get(FilePathKey2));
        if (paramsMap.get(FilePathKey3) != null) {
            final List<String> list = (List<String>) paramsMap.get(FilePathKey3);
            for (String filePath : list) {
                addPath(pathSet, filePath);
            }
        }
        if (pathSet.isEmpty()) {
            // Sent as received, without re-serializing, since no path needs replacing.
            XSdk.route(url, params);
            return;
        }
        // Clicking the loading view cancels the whole download through
        // WLDownloadFileManager.cancel.
        LoadingUtils.showLoading(Apps.getTopActivity(), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WLDownloadFileManager.cancel();
            }
        });
        WLDownloadFileManager.startDownload(pathSet, new WLDownloadFileManager.DownloadListener() {
            @Override
            public void callback(int code, String extras, final Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap) {
                // Callbacks with code 1 are ignored and leave the loading view shown; only another
                // code ends it.
                if (1 == code) {
                    return;
                }
                LoadingUtils.dismissLoading();
                // A code other than 0 or 1 dismisses the loading view without any route callback.
                if (code == 0) {
                    if (isAllDownloadTaskSuccess(cloudToLocalMap)) {
                        SDKExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Copying and routing run on a background executor, not inside the
                                // download callback.
                                share(url, paramsMap, cloudToLocalMap);
                            }
                        });
                    } else {
                        if (containsCanceledTask(cloudToLocalMap)) {
                            CloudBridge.callback("papersdk://api/share", -2, "取消分享");
                        } else {
                            CloudBridge.callback("papersdk://api/share", -1, "分享失败，文件下载异常");
                        }
                    }
                }
            }
        });
    }

    private static boolean isAllDownloadTaskSuccess(Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap) {
        // A null result map counts as all succeeded.
        if (cloudToLocalMap == null) {
            return true;
        }
        for (Map.Entry<String, WLDownloadFileManager.DownloadResult> entry : cloudToLocalMap.entrySet()) {
            if (entry.getValue().getCode() != 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean containsCanceledTask(Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap) {
        if (cloudToLocalMap == null) {
            return false;
        }
        for (Map.Entry<String, WLDownloadFileManager.DownloadResult> entry : cloudToLocalMap.entrySet()) {
            // One task with -2 marks the whole share as cancelled, even if other tasks failed for
            // other reasons.
            if (entry.getValue().getCode() == -2) {
                return true;
            }
        }
        return false;
    }

    private static void share(String url, Map<String, Object> paramsMap, Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap) {
        // Files are copied to external cache only when an SD card is present; otherwise the
        // download cache paths are used as they are.
        if (FileUtils.hasSDCard()) {
            copyToSdcard(cloudToLocalMap);
        }

        cloudToLocal(paramsMap, cloudToLocalMap, FilePathKey1);
        cloudToLocal(paramsMap, cloudToLocalMap, FilePathKey2);
        if (paramsMap.get(FilePathKey3) != null) {
            List<String> list = (List<String>) paramsMap.get(FilePathKey3);
            if (list != null && !list.isEmpty()) {
                List<String> replacePathList = new ArrayList<>();
                for (String filePath : list) {
                    // Empty and URL entries keep their place, and entries with no download result
                    // are dropped. For example, [a, an http URL, b] with only a downloaded becomes
                    // [local a, the URL].
                    if (TextUtils.isEmpty(filePath) || isUrl(filePath)) {
                        replacePathList.add(filePath);
                        continue;
                    }
                    WLDownloadFileManager.DownloadResult downloadResult = cloudToLocalMap.get(filePath);
                    if (downloadResult != null) {
                        replacePathList.add(downloadResult.getCachePath());
                    }
                }
                // The rebuilt list replaces the original, so the routed JSON holds local paths.
                paramsMap.put(FilePathKey3, replacePathList);
            }
        }
        XSdk.route(url, GsonUtil.getGson().toJson(paramsMap));
    }

    private static void copyToSdcard(Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap) {
        // Each cached file is copied into the xsdk_share folder of the external cache under its
        // own file name.
        for (Map.Entry<String, WLDownloadFileManager.DownloadResult> entry : cloudToLocalMap.entrySet()) {
            String cloudPath = entry.getKey();
            WLDownloadFileManager.DownloadResult downloadResult = entry.getValue();

            File srcFile = new File(downloadResult.getCachePath());
            File sdcardFile = new File(Apps.getApplication().getExternalCacheDir(), "xsdk_share");
            if (!sdcardFile.exists()) {
                sdcardFile.mkdirs();
            }
            File destFile = new File(sdcardFile, srcFile.getName());

            FileUtils.copyFileWithChannel(srcFile, destFile);
            // The entry keeps code 0 but now points at the copy, so the cloudToLocal calls in
            // share use the external path.
            cloudToLocalMap.put(cloudPath, new WLDownloadFileManager.DownloadResult(0, destFile.getAbsolutePath()));
        }
    }

    /**
     * Leaves the key untouched when its value is absent, empty, a URL, or has no download result.
     */
    private static void cloudToLocal(Map<String, Object> paramsMap, Map<String, WLDownloadFileManager.DownloadResult> cloudToLocalMap, String key) {
        Object filePathObj = paramsMap.get(key);
        if (filePathObj == null) {
            return;
        }
        String cloudFilePath = filePathObj.toString();
        if (TextUtils.isEmpty(cloudFilePath) || isUrl(cloudFilePath)) {
            return;
        }
        WLDownloadFileManager.DownloadResult downloadResult = cloudToLocalMap.get(cloudFilePath);
        if (downloadResult != null) {
            paramsMap.put(key, downloadResult.getCachePath());
        }
    }

    private static void addPath(Set<String> pathSet, Object pathObject) {
        if (pathObject == null) {
            return;
        }
        String filePath = pathObject.toString();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (isUrl(filePath)) {
            // 图片是url的话无需下载
            return;
        }
        pathSet.add(filePath);
    }

    private static boolean isUrl(String filePath) {
        return filePath.startsWith("http://") || filePath.startsWith("https://");
    }
}

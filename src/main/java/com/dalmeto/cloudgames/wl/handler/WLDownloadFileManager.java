/*
 * Downloads a set of cloud file paths as one batch and reports the result for each file to a
 * single listener. startDownload resets the shared static state, tags the batch with a random id
 * and passes a JSON request to WLCGConfig.downloadFile. Progress and per-file results then arrive
 * through downloadCallback, which counts finished files and calls the listener with DOWNLOADING,
 * or with FINISHED once the count reaches the batch size. cancel and the one-minute stall timeout
 * both end the batch early: they fill each unreported path with -2 or -13 and report FINISHED. The
 * listener is cleared after FINISHED, so later callbacks return early.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.os.SystemClock;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.cloudgames.wl.bean.FilePathData;
import com.dalmeto.cloudgames.wl.bean.WLDownloadRequest;
import com.dalmeto.cloudgames.wl.bean.WLDownloadResponse;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 文件下载逻辑接口：
 * 支持单个资产和批量资产下载
 *
 */
public class WLDownloadFileManager {
    private static final String TAG = "WLDownloadFileManager";

    /**
     * Passed as the listener's first argument; startDownload also passes -1 when it is given no
     * paths.
     */
    public interface DownloadStatus {
        int FINISHED = 0;
        int DOWNLOADING = 1;
    }

    /**
     * The outcome for one file: code 0 with the cache path on success, the reported error code on
     * failure, -2 on cancel and -13 on timeout. cachePath is null except on success.
     */
    public static class DownloadResult {
        private String cachePath;
        private int code;

        public DownloadResult(int code, String cachePath) {
            this.code = code;
            this.cachePath = cachePath;
        }

        public String getCachePath() {
            return cachePath;
        }

        public int getCode() {
            return code;
        }
    }

    public interface DownloadListener {
        void callback(int status, String message, Map<String, DownloadResult> cloudToLocalMap);
    }

    /**
     * A non-null listener marks a batch as active; downloadCallback, cancel and timeout all check
     * it before acting.
     */
    private static DownloadListener downloadlistener;
    /**
     * The listener receives this same map instance on every call, and it is cleared when the next
     * batch starts.
     */
    private static Map<String, DownloadResult> cloudToLocalMap = new HashMap<>();
    /**
     * fileSize is the number of paths in the batch and index counts the final per-file callbacks;
     * the batch is finished when they are equal.
     */
    private static int fileSize = 0;
    private static int index = 0;
    private static Set<String> downloadPathSet = null;
    /**
     * 暂存本次下载的id，用于下载中取消
     */
    private static volatile String downloadId;
    /**
     * 暂存本次下载的文件名，用于下载中超时
     */
    private static String sLastDownloadFileName;
    /**
     * 上次收到一次下载中回调的时间点
     */
    private static long sLastResponseTime;
    /**
     * 上次收到一次下载中回调已下载的字节数
     */
    private static long sLastDownloadCount;
    /**
     * 超时处理：下载过程中1分钟内同一文件已下载字节数未增长，认为超时
     */
    private static final Runnable sTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            timeout();
        }
    };

    /**
     * 开始下载一组云端文件
     */
    public static void startDownload(Set<String> fileIds, DownloadListener listener) {
        // A null or empty set is answered with -1, and the previous batch's state is left as it
        // is.
        if (fileIds == null || fileIds.isEmpty()) {
            PGLog.w("startDownload: null");
            if (listener != null) {
                listener.callback(-1, "startDownload: null", null);
            }
            return;
        }
        sLastDownloadFileName = null;
        sLastDownloadCount = 0;
        sLastResponseTime = 0;
        cloudToLocalMap.clear();
        index = 0;
        downloadPathSet = fileIds;
        fileSize = downloadPathSet.size();
        downloadlistener = listener;
        // A new id is made for each batch; cancel and timeout use it to cancel the whole batch.
        downloadId = UUID.randomUUID().toString();

        WLDownloadRequest.WLPaths paths = new WLDownloadRequest.WLPaths();
        paths.setId(downloadId);
        paths.setList(new ArrayList<String>(fileIds));

        WLDownloadRequest request = new WLDownloadRequest();
        request.setPaths(paths);
        String json = GsonUtil.getGson().toJson(request);
        PGLog.d(TAG + ": startDownload: " + json);
        WLCGConfig.downloadFile(json);
    }

    public static void downloadCallback(String jsonValue) {
        // Callbacks that arrive after the batch has ended are ignored.
        if (TextUtils.isEmpty(jsonValue) || downloadlistener == null) {
            return;
        }

        WLDownloadResponse resp = GsonUtil.getGson().fromJson(jsonValue, WLDownloadResponse.class);
        // A response without a file path is ignored, and any pending timeout stays armed because
        // it is only removed below.
        if (resp == null || TextUtils.isEmpty(resp.getFilePath())) {
            return;
        }

        final Runnable runnable = sTimeoutRunnable;
        // Every accepted callback removes the pending timeout. Progress callbacks post it again
        // but final results do not, so after a file completes no timeout runs until the next
        // progress callback.
        MainThreadUtil.remove(runnable);

        // The file path field holds JSON of its own; the inner path is used as the map key and has
        // to match the requested path for cancel and timeout to skip it.
        String filePath = GsonUtil.getGson().fromJson(resp.getFilePath(), FilePathData.class).path;
        // An error code of -1000 marks a progress callback; any other value is a final result for
        // that file.
        if (resp.getErrorCode() == -1000) {
            // 下载中回调
            long timestamp = SystemClock.elapsedRealtime();
            if (!filePath.equals(sLastDownloadFileName) || resp.getCurrentSize() != sLastDownloadCount) { // 与上一次回调的文件名或下载字节个数不一致
                sLastDownloadFileName = filePath;
                sLastDownloadCount = resp.getCurrentSize();
                sLastResponseTime = timestamp;
            }
            // After the update above the file names always match, so the test comes down to the
            // time since the last change. For example, the same file at 2048 bytes at t=0 and
            // again at t=65000 ms times out at once.
            if (filePath.equals(sLastDownloadFileName) && (timestamp - sLastResponseTime >= 60000)) { // 同一个文件，超过1分钟未收到更新
                timeout(); // 立即调用超时
            } else { // 新文件或本次回调有更新
                MainThreadUtil.postDelayed(runnable, 60000); // 1分钟后超时
            }
        } else {
            // 下载成功或出错回调
            ++index;
            DownloadResult downloadResult = null;
            if (resp.getErrorCode() == 0) {
                downloadResult = new DownloadResult(0, resp.getCachePath());
            } else {
                PGLog.e(TAG + ": failed: " + jsonValue);
                downloadResult = new DownloadResult(resp.getErrorCode(), null);
            }
            cloudToLocalMap.put(filePath, downloadResult);
            PGLog.d(TAG + ": downloadCallback: index=" + index + " fileSize=" + fileSize);
            if (downloadlistener != null) {
                // 下载完毕
                if (index == fileSize) {
                    downloadlistener.callback(DownloadStatus.FINISHED, null,
                            cloudToLocalMap);
                    downloadlistener = null;
                } else {
                    // 正在下载
                    downloadlistener.callback(DownloadStatus.DOWNLOADING,
                            "downloading", cloudToLocalMap);
                }
            }

        }
    }

    /**
     * 取消当前下载：未完成的下载code为-2
     */
    public static void cancel() {
        PGLog.d(TAG + ": cancel");
        // The stall timer is stopped first so that it cannot fire during or after the cancel.
        MainThreadUtil.remove(sTimeoutRunnable);
        if (!TextUtils.isEmpty(downloadId)) {
            PGLog.d(TAG + ": cancelDownloadFile " + downloadId);
            WLCGConfig.cancelDownloadFile(downloadId);
        }
        // Only paths with no final result get -2, and FINISHED is sent once; if the batch has
        // already finished, only the cloud-side cancel above runs.
        if (downloadPathSet != null && downloadlistener != null) {
            // 未收到回调的下载标记为取消
            for (String cloudPath : downloadPathSet) {
                if (!cloudToLocalMap.containsKey(cloudPath)) {
                    DownloadResult downloadResult = new DownloadResult(-2, null);
                    cloudToLocalMap.put(cloudPath, downloadResult);
                }
            }
            downloadlistener.callback(DownloadStatus.FINISHED, null, cloudToLocalMap);
            downloadlistener = null;
        }
    }

    /**
     * 超时：没有收到回调，设置当前下载的所有任务为超时
     */
    private static void timeout() {
        // Runs either from the posted runnable on the main thread or directly from
        // downloadCallback; the filling works as in cancel but uses -13.
        PGLog.d(TAG + ": timeout");
        if (!TextUtils.isEmpty(downloadId)) {
            PGLog.d(TAG + ": timeout " + downloadId);
            WLCGConfig.cancelDownloadFile(downloadId);
        }
        if (downloadPathSet != null && downloadlistener != null) {
            // 未收到回调的下载标记为错误
            for (String cloudPath : downloadPathSet) {
                if (!cloudToLocalMap.containsKey(cloudPath)) {
                    DownloadResult downloadResult = new DownloadResult(-13, null);
                    cloudToLocalMap.put(cloudPath, downloadResult);
                }
            }
            downloadlistener.callback(DownloadStatus.FINISHED, null, cloudToLocalMap);
            downloadlistener = null;
        }
    }
}

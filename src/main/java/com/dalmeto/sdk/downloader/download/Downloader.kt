/*
 * Wraps the FileDownloader library to fetch a URL into a file, report progress to an
 * IDownloadCallback, query state and open a downloaded APK in the installer. init must run first:
 * it sets up the library and stores the Application whose external cache directory getStatus and
 * getProgress search. download stores each task id under its URL in downloadMap, where pause and
 * getProgress find it again.
 */
package com.dalmeto.sdk.downloader.download

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import java.io.File

object Downloader {

    private var app: Application? = null
    /**
     * A later download of the same URL replaces its id here.
     */
    private val downloadMap: MutableMap<String, Int> = mutableMapOf()
    private val downloadProgressMap: MutableMap<String, Int> = mutableMapOf()

    const val DOWNLOAD_STATUS_ERROR = -1
    const val DOWNLOAD_STATUS_UNKNOWN = -2
    const val DOWNLOAD_STATUS_PAUSE = 2
    const val DOWNLOAD_STATUS_PROGRESS = 3
    const val DOWNLOAD_STATUS_COMPLETE = 1
    const val DOWNLOAD_STATUS_START = 0

    fun init(app: Application) {
        this.app = app
        FileDownloader.setup(app)
    }

    fun download(
        context: Context, url: String, filePath: String, fileName: String,
        callback: IDownloadCallback? = null
    ) {
        val targetFile = File(filePath, fileName)
        // An existing file ends the call at once: no task is created, downloadMap is not touched,
        // and onComplete receives -1 instead of a byte count.
        if (targetFile.exists()) {
            callback?.onComplete(DOWNLOAD_STATUS_ERROR)
            return
        }

        val finalPath = filePath + File.separator + fileName
        val downloadId = FileDownloader.getImpl().create(url)
            .setPath(finalPath)
            .setListener(object : FileDownloadListener() {

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    // Example: 512 of 2048 bytes gives 0.25 * 100 = 25; toInt truncates, so 2047
                    // of 2048 reports 99 until completed sets 100.
                    val progress = ((soFarBytes / totalBytes.toFloat()) * 100).toInt()
                    Log.d("zycTest", "FileDownloader progress ${progress}")
                    downloadProgressMap[url] = progress
                    callback?.onProgress(progress)
                    callback?.onProgressDetail(soFarBytes, totalBytes)
                }

                override fun completed(task: BaseDownloadTask?) {
                    Log.d("zycTest", "FileDownloader completed")
                    downloadProgressMap[url] = 100
                    callback?.onComplete(task?.smallFileTotalBytes ?: 0)
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                    Log.d("zycTest", "FileDownloader error ${e?.message}")
                    callback?.onError(e?.message ?: "")
                }

                override fun warn(task: BaseDownloadTask?) {
                    Log.d("zycTest", "FileDownloader warn")
                }

                override fun started(task: BaseDownloadTask?) {
                    Log.d("zycTest", "FileDownloader start: ${task?.url}")
                    super.started(task)
                    callback?.onStart(task?.smallFileTotalBytes ?: 0)

                }
            }).start()

        downloadMap[url] = downloadId

    }

    fun pause(url: String) {
        val downloadId = downloadMap[url]
        downloadId?.run {
            FileDownloader.getImpl().pause(this)
        }
    }

    /**
     * Looks up the task by URL and by the path under the app's external cache directory, so it
     * matches a download only when that download's filePath was that directory; library codes not
     * listed map to DOWNLOAD_STATUS_UNKNOWN.
     */
    fun getStatus(url: String, fileName: String): Int {
        val status = FileDownloader.getImpl()
            .getStatus(url, File(app?.externalCacheDir, fileName).absolutePath)
        return when (status.toInt()) {
            -1 -> DOWNLOAD_STATUS_ERROR
            -2 -> DOWNLOAD_STATUS_PAUSE
            3 -> DOWNLOAD_STATUS_PROGRESS
            -3 -> DOWNLOAD_STATUS_COMPLETE
            6 -> DOWNLOAD_STATUS_START
            else -> DOWNLOAD_STATUS_UNKNOWN
        }
    }

    fun getProgress(url: String, fileName: String): Float {
        val status = FileDownloader.getImpl()
            .getStatus(url, File(app?.externalCacheDir, fileName).absolutePath)
        // Any file of that name in the cache directory counts as finished, whether or not this
        // object downloaded it.
        if (status == FileDownloadStatus.completed.toByte() || File(app?.externalCacheDir, fileName).exists()) {
            return 100f
        }
        // Stays -1 when no task id is recorded for the URL or the total size is not yet positive;
        // example: 300 of 1200 bytes gives 25.0, not truncated.
        var progress = -1f
        val downloadId = downloadMap[url]
        downloadId?.run {
            if (FileDownloader.getImpl().getTotal(this) > 0L) {
                progress = (FileDownloader.getImpl().getSoFar(this) /
                        FileDownloader.getImpl().getTotal(this).toFloat()) * 100
            }
        }
        return progress
    }

    /**
     * Does nothing if the file is missing; the URI comes from a FileProvider whose authority must
     * be packageName plus ".fileprovider", and NEW_TASK lets a non-activity context start the
     * installer.
     */
    fun install(context: Context, fileName: String) {
        val file = File(context.externalCacheDir, fileName)
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri =
                FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        }
    }

    fun cancel() {

    }
}

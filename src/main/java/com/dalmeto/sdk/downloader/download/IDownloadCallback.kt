/*
 * Receives download events from Downloader; onProgressDetail is optional with an empty default.
 */
package com.dalmeto.sdk.downloader.download

interface IDownloadCallback {
    fun onStart(totalBytes: Int)
    fun onComplete(totalBytes: Int)
    fun onProgress(progress: Int)
    fun onProgressDetail(soFarBytes: Int, totalBytes: Int) {}
    fun onError(error: String)
}

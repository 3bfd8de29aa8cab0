package com.dalmeto.sdk.rn.pkgmanager

import android.util.Log
import com.dalmeto.sdk.downloader.download.IDownloadCallback
import com.dalmeto.sdk.rn.model.ConfigBundle
import com.dalmeto.sdk.rn.utils.isConnected
import com.dalmeto.sdk.util.context

/**
 * Callback for resumed downloads. It carries its callbacks into its one retry.
 */
class ResumeDownloadCallback(
    private val bundle: ConfigBundle,
    private val onResumeComplete: (() -> Unit)?,
    private val onFailure: ((error: String) -> Unit)?,
    private val fromLocation: String,
    private val retried: Boolean
) : IDownloadCallback {
    override fun onStart(totalBytes: Int) {}
    override fun onProgress(progress: Int) {}

    override fun onComplete(totalBytes: Int) {
        PackageManager.onDownloadComplete(bundle, totalBytes)
        Log.d("PSDKRN", "resumeDownload onComplete")
        onResumeComplete?.invoke()
        // Cleared after onResumeComplete has run.
        PackageManager.isUpdateProcessing = false
    }

    override fun onError(error: String) {
        // Retries once, immediately and with the same callbacks, when the error contains
        // "unexpected" and the device is online.
        if (!retried && error.contains("unexpected") && isConnected(context)) {
            PackageManager.resumeDownload(bundle, onResumeComplete, onFailure, fromLocation, true)
        } else {
            onFailure?.invoke(error)
        }
    }

    override fun onProgressDetail(soFarBytes: Int, totalBytes: Int) {
        super.onProgressDetail(soFarBytes, totalBytes)
        DownloadState.updateTaskProgress(bundle.cdnUrl, soFarBytes)
    }
}

package com.dalmeto.sdk.rn.pkgmanager

import android.util.Log
import com.dalmeto.sdk.downloader.download.IDownloadCallback
import com.dalmeto.sdk.rn.model.ConfigBundle
import com.dalmeto.sdk.rn.utils.isConnected
import com.dalmeto.sdk.util.context

/**
 * Callback for resumed downloads. It carries its callbacks into every further retry.
 */
class ResumeDownloadCallback(
    private val bundle: ConfigBundle,
    private val onResumeComplete: (() -> Unit)?,
    private val onFailure: ((error: String) -> Unit)?,
    private val fromLocation: String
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
        // Retries immediately with the same callbacks while the error contains "unexpected" and
        // the device is online.
        if (error.contains("unexpected") && isConnected(context)) {
            PackageManager.resumeDownload(bundle, onResumeComplete, onFailure, fromLocation)
        } else {
            onFailure?.invoke(error)
        }
    }

    override fun onProgressDetail(soFarBytes: Int, totalBytes: Int) {
        super.onProgressDetail(soFarBytes, totalBytes)
        DownloadState.updateTaskProgress(bundle.cdnUrl, soFarBytes)
    }
}

/*
 * Handles the download events for one bundle in a batch. All bundles in the batch share a
 * remaining-download counter and a failure flag. Each completion records the bundle and lowers the
 * counter. The completion that brings the counter to zero closes the progress dialog, shows the
 * success dialog holding the waiting continuation, stores the version and clears
 * isUpdateProcessing. Each error either schedules a delayed resume or goes straight to failure
 * handling, which the shared flag allows to run only once per batch and which resumes the
 * continuation with 2.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.app.Dialog
import android.util.Log
import com.dalmeto.sdk.downloader.download.IDownloadCallback
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.model.ConfigBundle
import com.dalmeto.sdk.rn.utils.isConnected
import com.dalmeto.sdk.rn.utils.putSp
import com.dalmeto.sdk.util.context
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class DownloadCallback(
    private val bundle: ConfigBundle,
    private val count: Ref.IntRef,
    private val rnProgressDialog: Dialog?,
    private val totalVersion: Int?,
    private val fromLocation: String,
    private val cont: CancellableContinuation<Int>,
    private val failed: Ref.BooleanRef
) : IDownloadCallback {
    override fun onStart(totalBytes: Int) {}
    override fun onProgress(progress: Int) {}

    override fun onComplete(totalBytes: Int) {
        Log.d("PSDKRN", "Downloader download complete: ${bundle.name}.zip")
        PackageManager.onDownloadComplete(bundle, totalBytes)
        // Only completions lower the shared counter, and onError never does. For example, with a
        // count of 2 the first completion leaves 1 and the second reaches 0 and finishes the
        // batch.
        count.element--
        if (count.element == 0) {
            rnProgressDialog?.dismiss()
            RN.rnDownloadSuccessDialog?.invoke(DownloadSuspendOnCompleteAction(cont))?.show()
            // A null totalVersion is tracked, stored and reported as 0.
            PackageManager.trackEndUpdateEvent((totalVersion ?: 0).toString(), true, "", fromLocation)
            putSp(context, "total_version", totalVersion ?: 0)
            RN.logSLS?.invoke("RNDownloadResult", JSONObject().apply {
                put("resultCode", 0)
            })
            PackageManager.isUpdateProcessing = false
        }
    }

    override fun onError(error: String) {
        Log.d("PSDKRN", "Downloader download onError: ${bundle.name}.zip, reason: $error")
        // Only an error whose text contains "unexpected" while the device is online is resumed,
        // after a 1000 ms delay on PackageManager.handler. The counter, dialog and continuation
        // travel along in DownloadSuspendErrorAction.
        if (error.contains("unexpected") && isConnected(context)) {
            PackageManager.handler.postDelayed({
                PackageManager.resumeDownload(
                    bundle,
                    DownloadSuspendErrorAction(count, rnProgressDialog, totalVersion, fromLocation, cont),
                    {
                        // Because the flag is shared, only the first failure in the batch shows a
                        // dialog, tracks the event and logs it. Any later failure does nothing
                        // here.
                        if (!failed.element) {
                            rnProgressDialog?.dismiss()
                            if (isConnected(context)) {
                                // The online state decides which dialog appears. Either dialog's
                                // callback resumes the continuation with 2.
                                RN.rnDownloadFailDialog?.invoke { cont.resume(2) }?.show()
                            } else {
                                RN.rnNetErrorDialog?.invoke { cont.resume(2) }?.show()
                            }
                            failed.element = true
                            PackageManager.trackEndUpdateEvent((totalVersion ?: 0).toString(), false, it, fromLocation)
                            RN.logSLS?.invoke("RNDownloadResult", JSONObject().apply {
                                put("resultCode", 2003)
                                put("resultMsg", it.toString())
                            })
                        }
                    },
                    fromLocation
                )
            }, 1000)
        } else {
            if (!failed.element) {
                rnProgressDialog?.dismiss()
                if (isConnected(context)) {
                    RN.rnDownloadFailDialog?.invoke { cont.resume(2) }?.show()
                } else {
                    RN.rnNetErrorDialog?.invoke { cont.resume(2) }?.show()
                }
                failed.element = true
                PackageManager.trackEndUpdateEvent((totalVersion ?: 0).toString(), false, error, fromLocation)
                RN.logSLS?.invoke("RNDownloadResult", JSONObject().apply {
                    put("resultCode", 2003)
                    put("resultMsg", error.toString())
                })
            }
        }
    }

    override fun onProgressDetail(soFarBytes: Int, totalBytes: Int) {
        super.onProgressDetail(soFarBytes, totalBytes)
        // Progress is recorded under the bundle's cdnUrl as the number of bytes received so far.
        DownloadState.updateTaskProgress(bundle.cdnUrl, soFarBytes)
    }
}

/*
 * Each call counts down a counter that several actions share. Only the call that brings it to zero
 * does any work: it dismisses the progress dialog and shows the success dialog, whose callback
 * resumes the continuation with 1. It then reports the successful end event, stores total_version,
 * logs resultCode 0 and clears PackageManager.isUpdateProcessing.
 */
package com.dalmeto.sdk.rn.pkgmanager

import android.app.Dialog
import com.dalmeto.sdk.rn.base.RN
import com.dalmeto.sdk.rn.utils.putSp
import com.dalmeto.sdk.util.context
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class DownloadSuspendErrorAction(
    private val count: Ref.IntRef,
    private val rnProgressDialog: Dialog?,
    private val totalVersion: Int?,
    private val fromLocation: String,
    private val cont: CancellableContinuation<Int>
) : () -> Unit {
    override fun invoke() {
        count.element--
        if (count.element == 0) {
            rnProgressDialog?.dismiss()
            // If RN.rnDownloadSuccessDialog is null, nothing here resumes cont.
            RN.rnDownloadSuccessDialog?.invoke {
                cont.resumeWith(Result.success(1))
            }?.show()
            PackageManager.trackEndUpdateEvent(
                (totalVersion ?: 0).toString(),
                true,
                "",
                fromLocation
            )
            putSp(context, "total_version", totalVersion ?: 0)
            RN.logSLS?.invoke("RNDownloadResult", JSONObject().apply {
                put("resultCode", 0)
            })
            PackageManager.isUpdateProcessing = false
        }
    }
}

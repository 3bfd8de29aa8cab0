/*
 * Turns a risk response into an on-screen code check. It pulls the risk map, its nonce and its
 * phone list out of the result data, then suspends on the main thread until the code verification
 * dialog reports back. Closing that dialog opens a second confirmation, where OK dismisses both
 * dialogs and Retry keeps verifying.
 */
package com.dalmeto.sdk.risk.handler

import android.app.Dialog
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.handler.code.codeVerifyDialog
import com.dalmeto.sdk.risk.handler.code.secondConfirmDialog
import com.dalmeto.sdk.risk.util.getTopActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class MessageHandler : RcHandler, RiskEventDispatcherHolder {

    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> {
        val response = result.data
        // Each missing or mistyped field returns an error Result at once, so no dialog is shown.
        val risk = response?.get("risk") as Map<String, Any?>? ?: return Result.error(info = "data.risk not found")
        val nonce = risk["nonce"] as String? ?: return Result.error(info = "'nonce' not found")
        val phone = risk["phone"] as? List<String> ?: return Result.error(info = "'phone' not found or not array")

        return withContext(Dispatchers.Main) {

            suspendCancellableCoroutine { continuation ->

                val activity = getTopActivity()!!

                // The phone list must hold at least two entries, because indexes 0 and 1 go to the
                // dialog. onResult resumes the coroutine with the lambda's receiver, and the
                // dispatcher is shared with both dialogs.
                codeVerifyDialog(
                    activity, nonce, phone[0], phone[1], dispatcher = dispatcher,
                    onResult = { continuation.resume(this, null) },
                    onCloseClick = {
                        // Ask for confirmation before giving up the verification
                        secondConfirmDialog(
                            activity, dispatcher = dispatcher,
                            onOkClick = {
                                dismiss()
                                this@codeVerifyDialog.cancel()
                            },
                            onRetryClick = Dialog::dismiss,
                        ).show()
                    },
                ).show()

            }
        }
    }
}

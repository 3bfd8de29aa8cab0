/*
 * Shows the face-authentication dialogs and turns each one into a suspend call. Every function
 * switches to the main dispatcher, opens a dialog inside suspendCancellableCoroutine, and resumes
 * the caller with the user's choice or a Result. Button handlers resume directly. Each dismiss
 * listener resumes only while the continuation is still open, so closing a dialog any other way
 * still ends the wait. faceVeryDialog builds the verification dialog that faceVerify wraps, and
 * faceResult drives a FaceResultDialog through a reducer that maps results to a display status.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.bff.fixExpired
import com.dalmeto.sdk.risk.bff.isTokenExpired
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.visible
import com.dalmeto.sdk.util.dialog.EdgeToEdgeDialog
import com.dalmeto.sdk.util.dialog.XDialog
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.widget.StatusMode

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Suspends on the welcome dialog: the start button gives Result code 0, the close button gives -2,
 * and any other dismissal gives -1.
 */
suspend fun faceEntry(context: Context): Result<Map<String, Any>> {
    enableFaceAuthReceive()
    // Dialogs must be created and shown on the main thread, hence the dispatcher switch before
    // suspending.
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cc ->
            val use = FaceAuthEvent(page = "Dialog")
            val ui = FaceWelcomeDialog(context).also {
                it.setOnCloseClick {
                    use.send(action = "click", button = "cancelAuthButton")
                    it.dismiss()
                    it.toast("认证取消")
                    cc.resume(Result.error(-2, "cancel"))
                }
                it.setOnOkClick {
                    use.send(action = "click", button = "startAuthButton")
                    it.dismiss()
                    cc.resume(Result.result(0, "ok"))
                }
                // The isCompleted check means this listener only answers when neither button has
                // already resumed the continuation.
                it.setOnDismissListener {
                    if (!cc.isCompleted) cc.resume(Result.error(-1, "dismiss with exception"))
                }
            }
            ui.show()
            use.send(action = "open")
        }
    }
}

/**
 * Builds and returns the verification dialog without suspending. With show = false the caller gets
 * an unshown dialog and must show it. Both callbacks receive the dialog so they can dismiss it.
 */
fun faceVeryDialog(
    context: Context,
    server: FaceService,
    show: Boolean = true,
    onBackClick: ((Dialog) -> Unit)? = null,
    onVerifyResult: ((Dialog, Result<Map<String, Any>>) -> Unit)? = null,
): Dialog {
    return FaceVerifyDialog(context.adapt(390)).also {
        it.setCancelable(true)
        it.server = server
        it.onVerifyResult = onVerifyResult
        it.onBackClick = onBackClick
        if (show) it.show()
    }
}

/**
 * Back gives VendorVery.Information with code -2, and a verification result is passed through
 * unchanged. Any other dismissal gives Result.error with no explicit code.
 */
suspend fun faceVerify(context: Context, server: FaceService): Result<Map<String, Any>> {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cc ->
            val dialog = faceVeryDialog(context, server,
                onBackClick = {
                    it.dismiss()
                    cc.resume(VendorVery.Information(-2, "认证取消"))
                },
                onVerifyResult = { dialog, result ->
                    dialog.dismiss()
                    cc.resume(result)
                }
            )
            // Set after faceVeryDialog returns, and it resumes only if neither callback has
            // answered first.
            dialog.setOnDismissListener {
                if (!cc.isCompleted) cc.resume(Result.error(info = "dismiss with exception"))
            }
        }
    }
}

/**
 * Returns true only when the allow button is pressed. The cancel button and every other dismissal
 * reach the dismiss listener, which resumes with false.
 */
suspend fun faceAgreePolicies(context: Context, protocols: Array<Map<String, String>>): Boolean {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cc ->
            val use = FaceAuthEvent(page = "ProtocolDialog", action = "click")
            XDialog(context).apply {
                // Because it is not cancelable, the dialog cannot be closed by back press or an
                // outside tap, which leaves the two buttons as the way out.
                setCancelable(false)
                setContentView(R.layout.pppc_risk_face_protocol)
                findViewById<View>(R.id.pppc_risk_cancel).onClick {
                    use.send(button = "cancelButton")
                    dismiss()
                }
                findViewById<TextView>(R.id.pppc_risk_protocol).apply {
                    // LinkMovementMethod makes clickable spans in the protocol text respond to
                    // taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    text = protocols.secondConfirmProtocol
                }
                findViewById<View>(R.id.pppc_risk_ok).onClick {
                    use.send(button = "allowButton")
                    dismiss()
                    cc.resume(true)
                }
                setOnDismissListener {
                    if (!cc.isCompleted) cc.resume(false)
                }
            }.show()
        }
    }
}

/**
 * The only resume is true, so the caller cannot tell from the return value how the permission
 * notice was closed.
 */
suspend fun permissionDenied(
    context: Context,
    title: CharSequence? = null,
    prompt: CharSequence? = null,
    rational: CharSequence? = null,
    icon: Int = R.drawable.pppc_risk_no_permission,
): Boolean {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cc ->
            val use = FaceAuthEvent(page = "NoPermissionsPage")
            EdgeToEdgeDialog(
                context,
                StatusMode.DARK,
                0x333333,
                ColorDrawable(0x333333)
            ).apply {
                setCancelable(false)
                setContentView(R.layout.pppc_risk_permission_denied)
                findViewById<View>(R.id.pppc_risk_close).onClick {
                    use.send(button = "knowButton")
                    dismiss()
                }
                findViewById<TextView>(R.id.pppc_risk_title).text = title
                findViewById<TextView>(R.id.pppc_risk_prompt).text = prompt
                findViewById<TextView>(R.id.pppc_risk_rational).apply {
                    // A null rational hides its view. Title and prompt are assigned even when
                    // null.
                    visible = rational != null
                    text = rational
                }
                setOnDismissListener {
                    if (!cc.isCompleted) cc.resume(true)
                }
                findViewById<ImageView>(R.id.pppc_risk_icon).setImageResource(icon)
               show()
                use.send(action = "open")
            }
        }
    }
}

/**
 * Suspends until the result page is dismissed. It then returns a Result rebuilt from the dialog's
 * final status, not the result that was displayed.
 */
suspend fun faceResult(
    context: Context,
    initResult: Result<Map<String, Any>>? = null,
    onActionClick: (suspend Dialog.() -> Result<Map<String, Any>>?)? = null,
    onBackClick: (() -> Unit)? = null
): Result<Map<String, Any>> {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cc ->
            FaceResultDialog<Result<Map<String, Any>>>(context).also { resultDialog ->
                resultDialog.onBackClick = onBackClick
                // When the status is successful, the action only closes the page and yields null.
                // Otherwise the caller's onActionClick runs, and its return value is handed back
                // to the dialog, or null when no block was given.
                resultDialog.onActionClick = { dialog ->
                    if (resultDialog.status.success) {
                        dialog.dismiss()
                        null
                    } else {
                        onActionClick?.invoke(dialog)
                    }
                }
                // Maps a Result to the dialog's Status, and null keeps the current status. Each
                // branch starts from a default that carries the result's code and the failure
                // icon, so a branch only overrides what differs.
                resultDialog.reducer = { result ->
                    if (result == null) {
                        resultDialog.status
                    } else {
                        val default = FaceResultDialog.Status(code = result.code, icon = R.drawable.pppc_risk_face_fail)
                        if (result.success) {
                            // closes the dialog automatically after 3 seconds
                            MainScope().launch {
                                // After 3000 ms this calls the same action handler the button
                                // uses, which dismisses the page because the status is successful.
                                // The isShowing check skips the call if the page was already
                                // closed.
                                delay(3000)
                                if (resultDialog.isShowing) resultDialog.onActionClick(resultDialog)
                            }
                            default.copy(
                                result = "认证成功",
                                prompt = "3s后页面将自动关闭，或您可点击返回按钮关闭页面",
                                icon = R.drawable.pppc_risk_face_success,
                                button = "返回",
                            )
                        } else if (result.code == -13) {
                            // Code -13 gets the timeout icon and a retry button, with result.info
                            // as the prompt.
                            default.copy(
                                result = "认证超时",
                                prompt = result.info,
                                icon = R.drawable.pppc_risk_face_timeout,
                                button = "重试",
                            )
                        } else if (result.code == 1012) {
                            // Codes 1012 and 1013 change only the prompt, so the rest of the
                            // default status, including the failure icon, stays.
                            default.copy(
                                prompt = "登录失败，请重新登录"
                            )
                        } else if (result.code == 1013) {
                            default.copy(
                                prompt = "登录已过期，请重新登录"
                            )
                        } else {
                            // Any other failure shows result.info with a retry button.
                            default.copy(
                                result = "认证失败",
                                prompt = result.info,
                                button = "重试",
                            )
                        }
                    }
                }
                resultDialog.setOnDismissListener {
                    if (!cc.isCompleted) {
                        val r = resultDialog.status
                        // The code falls back to -1, and the info prefers the result text over the
                        // prompt. For example, a status with null code, null result and prompt "p"
                        // becomes Result(-1, "p") before fixExpired.
                        val result = Result.result<Map<String, Any>>(r.code ?: -1, (r.result ?: r.prompt)?.toString()).fixExpired()
                        // When the rebuilt result counts as an expired token, the caller gets
                        // VendorVery.Finish with the same code and info.
                        cc.resume(if (result.isTokenExpired) VendorVery.Finish(result.code, result.info) else result)
                    }
                }
                // Reduces before show so the page opens with the status for initResult. A null
                // initResult leaves the dialog's starting status in place.
                resultDialog.reduce(initResult)
                resultDialog.show()
            }
        }
    }
}

/*
 * Routes two router API strings to QR features: one runs a scan-login session and forwards its
 * outcome to the caller's callback, the other opens a camera scan dialog and returns the decoded
 * text. Results use ret codes 0 for success, -2 for cancel and -1 for error. Scan login takes its
 * credentials from the current auth user and the top activity. Decoding runs in a main-thread
 * coroutine after asking for camera permission, and it sends tracking events at the start, on
 * success, on failure, on back press and on gallery use.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.content.Context

import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.model.bean.AuthLoginResult
import com.beltador.gamelib.utils.PcActivityManager
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.scanlogin.ScanLogin
import com.dalmeto.sdk.scanlogin.SimpleScanLoginListener
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.internal.scan.ScanCodeDialog
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.grant
import com.dalmeto.sdk.scanlogin.tracking.Elapse
import com.dalmeto.sdk.scanlogin.tracking.QRTool
import com.dalmeto.sdk.util.topActivity

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Scan Login For PSDK Router
 */
@Task(depends = ["PSDKLogin"], name = "SCAN")
object QrLoginRouter : InitServiceRouter() {

    /**
     * Returns true only for the two QR api strings; any other request falls through to the base
     * router's answer.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        if (request.api == "papersdk://api/qrcode/login") {
            scanLogin4PSDK(request, callback)
            return true
        } else if (request.api == "papersdk://api/qrcode/decode") {
            qrcodeDecode(request, callback)
            return true
        }
        return super.accept(request, callback)
    }

    override fun onInit(config: Map<String, Any>) {

    }

    @JvmStatic
    fun scanLogin4PSDK(request: RouterRequest, callback: Callback) {
        // With no auth present, a blank AuthLoginResult still supplies nid, token and account
        // type, so the scan starts anyway.
        val user = PCUser.getInstance().auth ?: AuthLoginResult()
        val activity = PcActivityManager.getTopActivity()
        // Each report map from the session is tracked as a "ClientUIEvent".
        scanLogin(activity!!, user.nid, user.token, user.accounttype, QrLoginPermissionRequestPolicy(), request, {
            DataTracker.track("ClientUIEvent", it)
        }, callback)
    }

    @JvmStatic
    fun scanLogin(context: Context, nid: String?, token: String?, accountType: Int, requestPolicy: PermissionRequestPolicy? = null, request: RouterRequest, reportAction: (Map<String, Any?>) -> Unit = {}, callback: Callback) {
        // The report listener and the result listener below are registered before start, so they
        // receive the session's events.
        val listener = QrLoginReport(reportAction)
        ScanLogin.addScanLoginListener(object : SimpleScanLoginListener() {
            override fun onScanSuccess(id: String) {
                callback.onResponse(RouterResponse.create(request, 0))
            }

            override fun onScanBackClick(id: String) {
                callback.onResponse(RouterResponse.create(request, -2, "cancel"))
            }

            override fun onScanCanceled(id: String) {
                callback.onResponse(RouterResponse.create(request, -2, "cancel"))
            }

            override fun onError(id: String, e: Throwable) {
                callback.onResponse(RouterResponse.create(request, -1, e.message))
            }

            // Removing both listeners on end keeps repeated calls from piling up listeners on
            // ScanLogin.
            override fun onEnd(id: String) {
                ScanLogin.removeScanLoginListener(this)
                ScanLogin.removeScanLoginListener(listener)
            }
        })
        ScanLogin.addScanLoginListener(listener)
        ScanLogin.start(context, nid, token, accountType, requestPolicy)
    }

    @JvmStatic
    fun qrcodeDecode(request: RouterRequest, callback: Callback) {
        QRTool.copy(channel = "router").send()
        val builder = RouterResponse.Builder().request(request)
        // Any exception in the block, including the !! on topActivity, is logged and answered with
        // ret -1 and the exception text.
        MainScope().launch(CoroutineExceptionHandler { _, throwable ->
            Slog.i(throwable)
            callback.onResponse(builder.ret(-1).msg(throwable.toString()).build())
        }) {
            val activity = topActivity!!
            QrLoginPermissionRequestPolicy().grant(activity, "android.permission.CAMERA")
            // Later events are copied from this one, so they keep the same Elapse start time.
            QRTool.copy(elapse = Elapse.now()).let { event ->
                ScanCodeDialog(activity).onDecode {
                    Slog.i(it.toString())
                    dismiss()
                    // The builder is shared by every path, so msg(null) clears any message set
                    // earlier; the text is returned under the "text" key.
                    callback.onResponse(builder.ret(0).msg(null).data(mapOf("text" to it.text)).build())
                    event.copy(channel = "router", code = "1", detail = it.text).send()
                }.onError {
                    Slog.i(it.toString())
                    event.copy(channel = "router", code = "0", detail = it.toString()).send()
                }.onBackPressed {
                    callback.onResponse(builder.ret(-2).msg("cancel").build())
                    event.copy(channel = "click", element = "backButton").send()
                }.onOpenGallery { code, detail ->
                    event.copy(channel = "click", element = "galleryButton", code = code.toString(), detail = detail).send()
                }.apply {
                    // The dialog is bound to the same activity that was used for the permission
                    // request.
                    ownerActivity = activity
                    show()
                }
            }
        }
    }
}

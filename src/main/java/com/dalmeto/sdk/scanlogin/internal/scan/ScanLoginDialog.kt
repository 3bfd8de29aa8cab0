/*
 * Shows a camera QR scanner for scan login, reporting each step to an optional
 * ScanLoginEventDispatcher. Each decoded code, together with the constructor's nid, token and
 * accountType, goes to ScanCodePresenter, which calls back into the ScanContract.View methods
 * here. isPermissionGranted chooses between the scanner and the no-permission view. The preview
 * starts when the window gains focus with permission granted, and its resources are released on
 * focus loss or stop. On presenter success an auth dialog opens, whose wrapped dispatcher
 * dismisses this dialog once auth succeeds.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.annotation.UiContext
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.qrcode.DecodeCallback
import com.dalmeto.sdk.qrcode.ErrorCallback
import com.dalmeto.sdk.qrcode.QrScan
import com.dalmeto.sdk.qrcode.QrScanView
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcherWrapper
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.adapt
import com.dalmeto.sdk.scanlogin.internal.auth.ScanLoginAuthDialog
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 扫码登陆界面，进行《扫码登陆》时使用。
 */
internal class ScanLoginDialog constructor(
    @UiContext
    private val ctx: Context,
    private val nid: String? = null,
    private val token: String? = null,
    private val accountType: Int = -1,
    private val dispatcher: ScanLoginEventDispatcher? = null,
    @StyleRes
    themeResId: Int = android.R.style.Theme_Black_NoTitleBar
) : BaseScanStyleDialog(ctx.adapt(), themeResId), ViewState, ScanContract.View {

    companion object {
        private const val BASE = 390
    }

    private val qrScanView by lazy {
        findViewById<QrScanView>(R.id.pppc_scanlogin_scan)
    }
    private val noPermissionView by lazy {
        findViewById<View>(R.id.nopermission)
    }
    private val pop by lazy {
        findViewById<TextView>(R.id.pop)
    }
    private val back by lazy {
        findViewById<View>(R.id.back)
    }

    /**
     * The title view's parent container serves as the title bar that the base class declares.
     */
    override val titleBar by lazy {
        findViewById<View>(android.R.id.title).parent as ViewGroup
    }

    private val qrScan by lazy {
        QrScan.Companion(context, qrScanView)
    }
    /**
     * Starts false and is written in onShowing and onWindowFocusChanged; onStateChanged reads it
     * to pick which view is visible.
     */
    private var isPermissionGranted by rememberState(false)

    private val presenter by lazy {
        // Runs in qrScanView's viewScope, so presenter work is tied to that view.
        ScanCodePresenter(this, dispatcher, qrScanView.viewScope)
    }

    /**
     * Converts dp to pixels and truncates, e.g. density 2.75 with 30 dp gives 82.5, which becomes
     * 82.
     */
    private fun getDp(dp: Int) = (context.resources.displayMetrics.density * dp).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pppc_scanlogin_qr)

        qrScanView.apply {
            // 设置扫码框外的背景色
            setMaskColor(Color.argb(128, 0, 0, 0))
            setFrameSize(0.71282053f)
            // 设置边框颜色
            setFrameColor(Color.parseColor("#FFF36864"))
            // 设置边框宽度
            setFrameThickness(this@ScanLoginDialog.getDp(2))
            // 设置4角宽度
            setFrameCornersSize(this@ScanLoginDialog.getDp(30))
        }
        qrScan.apply {
            // The raw format and text go to the dispatcher before the presenter receives a request
            // carrying the login credentials.
            setDecodeCallback(DecodeCallback {
                dispatcher?.onScanResult(it.barcodeFormat.toString(), it.text)
                presenter.acceptScanText(
                    ScanRequestData(
                        it.text,
                        it.barcodeFormat.toString(),
                        nid,
                        token,
                        accountType
                    )
                )
            })
            setErrorCallback(ErrorCallback { throwable ->
                dispatcher?.onScanError(throwable)
            })
        }

        back.onClick {
            dispatcher?.onScanBackClick()
            dismiss()
        }
    }

    override fun onScanSuccess(qrcode: String, response: ScanResponse) {
        // Auth events are wrapped only when a dispatcher exists; otherwise the auth dialog
        // receives null.
        val wrapper = dispatcher?.let {
            ScanLoginDispatcher(it, this)
        }
        ScanLoginAuthDialog(context, qrcode, nid, token, accountType, response, wrapper).show()
    }

    /**
     * The preview restarts after the message so the user can scan again.
     */
    override fun onDisplayError(msg: String) {
        pop(msg)
        qrScan.startPreview()
    }

    override fun onNetError() {
        pop(R.string.pppc_scanlogin_neterror)
        qrScan.startPreview()
    }

    override fun onStateChanged() {
        if (isPermissionGranted) {
            qrScanView.visibility = View.VISIBLE
            noPermissionView.visibility = View.GONE
        } else {
            qrScanView.visibility = View.GONE
            noPermissionView.visibility = View.VISIBLE
            pop(R.string.pppc_scanlogin_no_camera_permission)
            // Each time the state is seen without permission, a message pops and an error is
            // reported.
            dispatcher?.onScanError(RuntimeException("Camera permission denied"))
        }
    }

    @MainThread
    override fun onBackPressed() {
        dispatcher?.onScanCanceled()
        super.onBackPressed()
    }

    private fun pop(@StringRes resId: Int) = pop(context.getString(resId))

    /**
     * Each call launches its own 3000 ms timer without cancelling earlier ones, so the first timer
     * to finish clears whatever text is showing.
     */
    private fun pop(text: CharSequence?) {
        pop.viewScope.launch {
            pop.text = text
            pop.visibility = View.VISIBLE
            delay(3000)
            pop.text = ""
            pop.visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Permission is rechecked on every focus gain, but this branch only ever sets the flag
            // to true.
            if (Permissions.hasPermission(context, Manifest.permission.CAMERA))
                isPermissionGranted = true
            if (isPermissionGranted)
                qrScan.startPreview()
        } else {
            // The camera is freed whenever the window loses focus, and it is restarted on the next
            // focus gain.
            qrScan.releaseResources()
        }
    }

    override fun onStop() {
        super.onStop()
        qrScan.releaseResources()
    }

    override fun onShowing() {
        dispatcher?.onScanBegin()
        // Unlike the focus check, this can also reset the flag to false.
        isPermissionGranted = Permissions.hasPermission(context, Manifest.permission.CAMERA)
    }

    /**
     * Both finished and end are reported on close, whatever way the dialog was closed.
     */
    override fun onClosing() {
        dispatcher?.onScanFinished()
        dispatcher?.onEnd()
    }


    /**
     * Forwards every auth event to the caller's dispatcher and records whether the auth round
     * ended canceled or successful, so that onAuthFinished can report back to the scan flow and
     * close this dialog on success.
     */
    private class ScanLoginDispatcher(
        val dispatcher: ScanLoginEventDispatcher,
        val dialog: ScanLoginDialog,
        override val id: String = dispatcher.id
    ) : ScanLoginEventDispatcherWrapper(dispatcher) {
        private var authCanceled = false
        private var authSuccess = false

        override fun onAuthBegin() {
            // Resetting here keeps a previous auth round's outcome from affecting the next one.
            authCanceled = false
            authSuccess = false
            super.onAuthBegin()
        }

        override fun onAuthResponse(code: String, bffResult: Result<MutableMap<String, Any>>) {
            if (bffResult.error) {
                // Error code -12 shows the fixed network-error string; any other error shows the
                // result's info text.
                if (bffResult.code == -12)
                    dialog.pop(R.string.pppc_scanlogin_neterror)
                else dialog.pop(bffResult.info)
            }
            super.onAuthResponse(code, bffResult)
        }

        override fun onAuthSuccess() {
            authSuccess = true
            super.onAuthSuccess()
            dialog.context.toast(R.string.pppc_scanlogin_authsuccess)
        }

        override fun onAuthCanceled() {
            authCanceled = true
            super.onAuthCanceled()
        }

        override fun onAuthFinished() {
            // Both flags are checked independently after forwarding; only success dismisses the
            // scan dialog.
            super.onAuthFinished()
            if (authCanceled)
                dispatcher.onScanBackFromAuth()
            if (authSuccess) {
                dispatcher.onScanSuccess()
                dialog.dismiss()
            }
        }
    }
}

/*
 * Builds the confirm page from a ScanResponse and turns its buttons into server calls and
 * dispatcher events. Back, cancel and system back all go through refuse, which fires the cancel
 * request in the background and closes at once. Login goes through confirm only when the agreement
 * box is activated, and the page closes after the server answers. onShowing and onClosing report
 * the page's begin and finish.
 */
package com.dalmeto.sdk.scanlogin.internal.auth

import android.content.Context
import android.os.Bundle
import android.view.View
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.databinding.PppcScanloginAuthBinding
import com.dalmeto.sdk.scanlogin.databinding.PppcScanloginTipItemBinding
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.QrCodeService
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.internal.scan.ScanResponse
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The confirm page after a code was scanned: shows what asks to log in ([response]) and, once the
 * user agrees to the protocols and taps login, confirms [qrcode] with the user's session; back or
 * cancel tells the server the login is refused. Either way the page closes and the scan page below
 * it decides what follows.
 */
internal class ScanLoginAuthDialog(
    context: Context,
    private val qrcode: String,
    private val nid: String?,
    private val token: String?,
    private val accountType: Int,
    private val response: ScanResponse,
    private val dispatcher: ScanLoginEventDispatcher?,
) : BaseScanStyleDialog(context, android.R.style.Theme_Black_NoTitleBar) {

    /**
     * Inflated on first use, during onCreate's setContentView, so titleBar reads the same
     * instance.
     */
    private val binding by lazy { PppcScanloginAuthBinding.inflate(layoutInflater) }

    override val titleBar by lazy { binding.title }

    /**
     * A fresh Retrofit service on every read; requireNotNull throws IllegalArgumentException if no
     * base URL was configured.
     */
    private val service: QrCodeService
        get() = Bff.retrofit(requireNotNull(Bff.builder.baseUrl)).create(QrCodeService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.icon.setImageDrawable(context.applicationInfo.loadIcon(context.packageManager))
        binding.info.text = response.info ?: context.getString(R.string.pppc_scanlogin_info)
        // Null tips show nothing; each tip inflates a row that is attached straight into
        // binding.tips.
        response.tips.orEmpty().forEach { tip ->
            PppcScanloginTipItemBinding.inflate(layoutInflater, binding.tips, true).apply {
                text1.text = tip.title
                text2.text = tip.content
            }
        }
        binding.check.setImageDrawable(binding.protocol.protocolContext.checkboxDrawable)
        // The activated state is the agreement flag that the login button reads.
        binding.check.onClick { binding.check.isActivated = !binding.check.isActivated }
        binding.back.onClick {
            dispatcher?.onAuthBackClick()
            refuse()
        }
        binding.cancel.onClick {
            dispatcher?.onAuthCancelClick()
            refuse()
        }
        binding.login.onClick(500) {
            dispatcher?.onAuthAuthClick()
            // Without agreement no request is sent; a hint shows for three seconds instead.
            if (binding.check.isActivated) confirm() else pop(context.getString(R.string.pppc_scanlogin_authtips))
        }
    }

    private fun confirm() {
        // Disabled before the request so a second tap cannot confirm twice; the dialog closes
        // afterwards without enabling it again.
        binding.login.isEnabled = false
        windowScope.launch {
            val result = withContext(Dispatchers.IO) { service.confirm(qrcode, nid, token, accountType) }
            dispatcher?.onAuthResponse(qrcode, result)
            // onAuthResponse always comes first; onAuthSuccess follows only for a successful
            // result, and the page closes either way.
            if (result.success) dispatcher?.onAuthSuccess()
            dismiss()
        }
    }

    /** The server is told without waiting for its answer. */
    private fun refuse() {
        // GlobalScope lets the cancel request outlive the dismissed dialog; a failure is only
        // logged.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                service.cancel(qrcode, nid, token, accountType)
            } catch (e: Exception) {
                Slog.i(e)
            }
        }
        dispatcher?.onAuthCanceled()
        dismiss()
    }

    /**
     * System back counts as the back button: the same event and the same refusal.
     */
    override fun onBackPressed() {
        dispatcher?.onAuthBackClick()
        refuse()
    }

    private fun pop(text: CharSequence) {
        // Each call starts its own timer. Taps at 0 s and 2 s show the hint twice, but the first
        // timer clears it at 3 s, only one second after the second tap.
        binding.pop.viewScope.launch {
            binding.pop.text = text
            binding.pop.visibility = View.VISIBLE
            delay(3000)
            binding.pop.text = ""
            binding.pop.visibility = View.GONE
        }
    }

    override fun onShowing() {
        dispatcher?.onAuthBegin()
    }

    override fun onClosing() {
        dispatcher?.onAuthFinished()
    }
}

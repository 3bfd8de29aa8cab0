/*
 * Shows a non-cancellable dialog with a transparent background that asks the user to accept
 * protocols. The choice is reported through agree and deny Runnables set by the chaining setters,
 * or through the suspending agreeProtocols. Callbacks are read at click time, so they may be set
 * any time before a button is tapped. Each button dismisses the dialog first and then runs its
 * callback.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.dalmeto.bfflogin.uiconfig.databinding.PcUiconfigPrivacyConfirmBinding
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.ui.adapt
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ProtocolConfirmDialog(
    context: Context,
    val protocolContext: ProtocolContext? = null
) : Dialog(context.adapt(390).localize(), android.R.style.Theme_Holo_Dialog_NoActionBar) {
    private var agreeCallback: Runnable? = null
    private var denyCallback: Runnable? = null

    /**
     * Inflated lazily on first access, which happens in onCreate, so the view is built only when
     * the dialog is first created.
     */
    private val bind: PcUiconfigPrivacyConfirmBinding by lazy {
        PcUiconfigPrivacyConfirmBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing the window background leaves only the inflated layout's own background visible.
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        // 显示
        setContentView(bind.root)
        // 不可取消
        setCancelable(false)
        // 点击外部不关闭
        setCanceledOnTouchOutside(false)

        // When no protocolContext is passed, the text view keeps the context it already holds, and
        // buildProtocol runs on that.
        protocolContext?.let {
            bind.pppcProtocolTv.protocolContext = it
        }

        bind.pppcProtocolTv.text = bind.pppcProtocolTv.protocolContext.buildProtocol("", "")

        bind.tvDeny.onClick {
            dismiss()
            denyCallback?.run()
        }

        bind.tvAgree.onClick {
            dismiss()
            agreeCallback?.run()
        }
    }

    fun onPrivacyAgreeCallback(callback: Runnable): ProtocolConfirmDialog {
        agreeCallback = callback
        return this
    }

    fun onPrivacyDenyCallback(denyCallback: Runnable): ProtocolConfirmDialog {
        this.denyCallback = denyCallback
        return this
    }

    // Shows the dialog and suspends until the user agrees (true) or denies (false)
    suspend fun agreeProtocols(): Boolean = suspendCancellableCoroutine { continuation ->
        onPrivacyAgreeCallback(Runnable { continuation.resume(true) })
            .onPrivacyDenyCallback(Runnable { continuation.resume(false) })
            .show()
    }
}

/*
 * Builds the risk-control dialogs: a second confirmation, a deny notice and a code verification.
 * Each builder creates its dialog with baseWidth, attaches the optional dispatcher and sets the
 * tips or verification fields. Where the builder wires buttons, a tap reports to the dispatcher
 * first and then runs the caller's handler. Cancelability is set next, then block gets the dialog
 * for extra setup, and the dialog is shown only if show is true.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.util.onClick

/**
 * When tips is omitted, it is read from RiskCtrl.initParams().closeMsg on every call; passing null
 * explicitly keeps the layout's own text.
 */
fun secondConfirmDialog(context: Context,
                        baseWidth: Int = 360,
                        tips: CharSequence? = RiskCtrl.initParams().closeMsg,
                        okText: CharSequence? = null,
                        cancelable: Boolean = false,
                        dispatcher: RiskEventDispatcher? = null,
                        show: Boolean = false,
                        onOkClick: Dialog.() -> Unit = {},
                        onRetryClick: Dialog.() -> Unit = {},
                        block: (Dialog) -> Unit = {}) : Dialog {
    return SecondConfirmDialog(context, baseWidth).apply dialog@ {
        this.dispatcher = dispatcher
        tips?.let { this.tips.text = it }
        // The labelled receiver hands the dialog itself, not the tapped view, to onRetryClick, so
        // the handler can dismiss it.
        retry.onClick {
            dispatcher?.onSecondVerifyRetryClick()
            onRetryClick.invoke(this@dialog)
        }
        ok.apply {
            // A null okText keeps the button label from the layout.
            okText?.let { this.text = it }
            onClick {
                dispatcher?.onSecondVerifyExitClick()
                onOkClick.invoke(this@dialog)
            }
        }
        setCancelable(cancelable)
        // block runs after all wiring, so it can replace texts or click handlers; show comes last
        // so a shown dialog is already fully configured.
        block.invoke(this@dialog)
        if (show) show()
    }
}

/**
 * Unlike secondConfirmDialog, tips defaults to null here, so the layout text stays unless a value
 * is given.
 */
fun denyDialog(context: Context,
               baseWidth: Int = 360,
               tips: CharSequence? = null,
               cancelable: Boolean = false,
               dispatcher: RiskEventDispatcher? = null,
               show: Boolean = false,
               onCloseClick: (Dialog) -> Unit = {},
               block: (Dialog) -> Unit = {}) : Dialog {
    return DenyDialog(context, baseWidth).apply dialog@ {
        this.dispatcher = dispatcher
        tips?.let { this.tips.text = it }
        close.onClick {
            // The dispatcher hears the close before the caller's callback runs.
            dispatcher?.onDenyCloseClick()
            onCloseClick.invoke(this@dialog)
        }
        setCancelable(cancelable)
        block.invoke(this@dialog)
        if (show) show()
    }
}

/**
 * 填充[nonce]、[prefix]、[suffix]
 */
fun codeVerifyDialog(context: Context,
                     nonce: String,
                     prefix: CharSequence,
                     suffix: CharSequence,
                     baseWidth: Int = 360,
                     show: Boolean = false,
                     dispatcher: RiskEventDispatcher? = null,
                     cancelable: Boolean = false,
                     onResult: (Result<Map<String, Any?>>.() -> Unit)? = null,
                     onCloseClick: (Dialog.() -> Unit)? = null,
                     block: (Dialog) -> Unit = {}) : Dialog {
    return CodeVerifyDialog(context, baseWidth).apply dialog@ {
        // These values are only stored on the dialog here; this builder wires no click handlers
        // itself.
        this.prefix = prefix
        this.suffix = suffix
        this.nonce = nonce
        this.dispatcher = dispatcher
        this.onResult = onResult
        this.onCloseClick = onCloseClick
        this.setCancelable(cancelable)
        block.invoke(this@dialog)
        if (show) show()
    }
}

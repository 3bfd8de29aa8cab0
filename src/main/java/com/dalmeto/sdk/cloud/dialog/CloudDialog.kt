/*
 * Wraps the platform dialog so show, dismiss and cancel swallow exceptions from the base calls.
 * The optional name labels the dialog in toString.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import android.content.Context
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.util.ui.adapt

class CloudDialog @JvmOverloads constructor(
    context: Context,
    val name:String? = null,
    theme:Int = R.style.Theme_BaseDialog
) : Dialog(context.adapt(), theme) {

    override fun show() {
        runCatching {
            super.show()
        }
    }

    override fun dismiss() {
        runCatching {
            // Dismiss only reaches the base class while the decor view is attached to a window.
            if (window?.decorView?.isAttachedToWindow == true)
                super.dismiss()
        }
    }
    override fun cancel() {
        runCatching {
            super.cancel()
        }
    }

    override fun toString(): String {
        return name?.let{
            it + "@" + it.hashCode()
        } ?: super.toString()
    }
}

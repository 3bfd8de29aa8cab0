/*
 * Serves as the base for the risk dialogs. The context is width-adapted from baseWidth and
 * localized, and every show or dismiss runs the onShowing or onClosing hook first, then any
 * listener a caller set.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.adapt

open class BaseRiskDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.Pppc_Risk_Theme_Verify, baseWidth: Int = 360) :
    Dialog(context.adapt(baseWidth).localize(), themeResId), RiskEventDispatcherHolder {

    override var dispatcher: RiskEventDispatcher? = null

    protected open fun onShowing() {

    }

    protected open fun onClosing() {

    }

    init {
        // Installing wrappers with null listeners here means the hooks fire even when no caller
        // sets a listener.
        setOnDismissListener(null)
        setOnShowListener(null)
    }

    /**
     * Final so subclasses cannot drop the hook; a later call replaces only the wrapped listener.
     */
    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        super.setOnShowListener {
            onShowing()
            listener?.onShow(it)
        }
    }

    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener {
            onClosing()
            listener?.onDismiss(it)
        }
    }
}

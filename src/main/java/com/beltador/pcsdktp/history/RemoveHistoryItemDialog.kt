/*
 * A confirmation dialog with a cancel view and an ok view. Each click dismisses the dialog, then
 * runs the callback registered through onCanceled or onOk. The back key also runs the cancel
 * callback. The registration methods return the dialog, so calls can be chained.
 */
package com.beltador.pcsdktp.history

import android.content.Context
import android.view.View

import com.beltador.pcsdktp.R
import com.beltador.pcsdktp.paperlogin.dialog.BaseDialog
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.dialog.defaultSetting

class RemoveHistoryItemDialog(
    context: Context
) : BaseDialog(context) {
    /**
     * Lazy, so the lookup runs on first use in init, after setContentView has set the layout.
     */
    private val cancel by lazy {
        findViewById<View>(R.id.pc_cancel)
    }
    private val ok by lazy {
        findViewById<View>(R.id.pc_ok)
    }
    private var _onCanceled: (() -> Unit)? = null
    private var _onOk: (() -> Unit)? = null

    init {
        defaultSetting()
        setContentView(R.layout.dialog_history_remove)
        // Outside touches do not close it, so only the two views or the back key do.
        setCanceledOnTouchOutside(false)
        cancel.onClick {
            dismiss()
            _onCanceled?.invoke()
        }
        ok.onClick {
            dismiss()
            _onOk?.invoke()
        }
    }

    fun onCanceled(block: () -> Unit) = apply {
        _onCanceled = block
    }

    fun onOk(block: () -> Unit) = apply {
        _onOk = block
    }

    /**
     * Back behaves like the cancel view: the dialog closes, then the cancel callback runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        _onCanceled?.invoke()
    }
}

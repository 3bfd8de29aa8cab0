/*
 * Shows a centered dialog with a title, a content message and two buttons, and reports taps
 * through the nullable onOkClick and onCancel callbacks. The layout is set in onCreate, and the
 * view properties look up their views only after that, so they must not be read before the dialog
 * is created. Each click handler reads its callback property when the tap happens, so callbacks
 * can be set before or after the dialog is shown.
 */
package com.dalmeto.uikit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.uikit.R

class CancelConfirmDialog @JvmOverloads constructor(
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val confirmText: String = "",
    private val denyText: String = "",
) : Dialog(I18n.createLocaleContext(context).adapt(390), R.style.PPPCUIKitFullscreenDialogStyle) {

    /**
     * The lazy lookup runs findViewById on first access, which only finds the view once
     * setContentView has inflated the layout in onCreate.
     */
    private val btnConfirm: Button by lazy {
        findViewById(R.id.btn_confirm_dialog_confirm)
    }

    private val btnCancel: Button by lazy {
        findViewById(R.id.btn_confirm_dialog_cancel)
    }

    private val tvTitle: TextView by lazy {
        findViewById(R.id.tv_confirm_dialog_title)
    }

    private val tvContent: TextView by lazy {
        findViewById(R.id.tv_confirm_dialog_content)
    }

    /**
     * Converts dp to pixels by multiplying by the display density and truncating; for example, 291
     * dp at density 2.75 gives 800.25, which becomes 800 px.
     */
    private fun getDp(dp: Int): Int {
        val density: Float = context.resources.displayMetrics.density
        return (density * dp).toInt()
    }

    private fun getSp(sp: Int): Int {
        val fontScale: Float = context.resources.displayMetrics.scaledDensity
        return (fontScale * sp).toInt()
    }

    var onOkClick: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            attributes = attributes.apply {
                // The window width is fixed in dp, while the height wraps the inflated content.
                width = getDp(291)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
        // The back button and touches outside the dialog do not cancel it.
        setCancelable(false)
        setContentView(R.layout.pppc_uikit_cancel_confirm_dialog)
        tvTitle.text = title
        tvContent.text = content
        btnConfirm.onClick { onOkClick?.invoke() }
        btnCancel.onClick { onCancel?.invoke() }
        // An empty confirmText or denyText keeps the button label defined in the layout.
        if (confirmText.isNotEmpty()) {
            btnConfirm.text = confirmText
        }
        if (denyText.isNotEmpty()) {
            btnCancel.text = denyText
        }
    }

}

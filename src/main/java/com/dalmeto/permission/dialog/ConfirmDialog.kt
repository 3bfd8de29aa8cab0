/*
 * A modal confirmation dialog with two buttons, built on a locale-specific context, that fills in
 * its title and body text in onCreate. Confirm runs onOkClick and then dismisses the dialog, and
 * cancel runs the optional onCancel and then dismisses it. Because the dialog is not cancelable,
 * the back key and outside touches do nothing, so the buttons are the user's only way to close it.
 */
package com.dalmeto.permission.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.dalmeto.lib.permission.R
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.ui.adapt

internal class ConfirmDialog @JvmOverloads constructor(
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val onOkClick: () -> Unit,
    private val confirmText: String = "",
    private val denyText: String = ""
) : Dialog(
    I18n.createLocaleContext(context).adapt(
        390
    ), R.style.base_dialog
) {
    /**
     * This is assigned after construction, and when it is null the cancel button only dismisses
     * the dialog.
     */
    var onCancel: (() -> Unit)? = null
    /**
     * These lookups must not be touched before setContentView in onCreate, because a lazy lookup
     * made earlier would cache null.
     */
    private val btnConfirm by lazy { findViewById<Button>(R.id.btn_confirm_dialog_confirm) }
    private val btnCancel by lazy { findViewById<Button>(R.id.btn_confirm_dialog_cancel) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_confirm_dialog_title) }
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_confirm_dialog_content) }
    /**
     * The result is truncated to an int: at a density of 2.0, 291 dp gives 582 px.
     */
    private fun getDp(dp: Int) = (context.resources.displayMetrics.density * dp).toInt()
    private fun getSp(sp: Int) = (context.resources.displayMetrics.scaledDensity * sp).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The attributes are edited and then assigned back so the window applies the new size and
        // gravity.
        window?.apply {
            val layoutParams = attributes
            layoutParams.width = getDp(291)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            attributes = layoutParams
        }
        setCancelable(false)

        setContentView(R.layout.permission_confirm_dialog)
        tvTitle.text = title
        tvContent.text = content
        btnConfirm.onClick {
            onOkClick()
            dismiss()

        }
        btnCancel.onClick {
            onCancel?.let { it() }

            dismiss()
        }

        // Empty strings keep the layout's default button labels.
        if (confirmText.isNotEmpty()) {
            btnConfirm.text = confirmText
        }
        if (denyText.isNotEmpty()) {
            btnCancel.text = denyText
        }
    }
}

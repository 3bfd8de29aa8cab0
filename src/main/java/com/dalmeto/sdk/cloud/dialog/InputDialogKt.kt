/*
 * Builds the input dialog that InputDialog stores. It is a full-screen, bottom-aligned, undimmed,
 * transparent window with an edit field that starts with the given text and takes focus once
 * attached. Edits go to onTextChange, send taps go to onSend, and taps on the surrounding content
 * go to onTouchOutside, the last two with the current input text.
 */
@file:JvmName("InputDialogKt")

package com.dalmeto.sdk.cloud.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.util.setLineHeightCompat
import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.onTextChanged

internal fun InputDialogImpl(
    context: Context,
    text: CharSequence? = null,
    onTextChange: ((CharSequence) -> Unit)? = null,
    onTouchOutside: (DialogScope.(CharSequence) -> Unit)? = null,
    onSend: (DialogScope.(CharSequence) -> Unit)? = null,
): Dialog {
    return CDialog(context) {
        // Back and outside taps never cancel the dialog; outside taps are handled by the content
        // click listener further down.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window.requestFeature(Int.MIN_VALUE)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        setContentView(R.layout.cdialog_input)
        window.setDimAmount(0f)
        // The keyboard is requested whenever this window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val params = window.attributes
        // Filling the whole screen makes the content view, and so its click listener, cover
        // everything around the input.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        setBackground(ColorDrawable(Color.TRANSPARENT))
        context.originContext().let {
            (it as? Activity)?.window?.decorView?.systemUiVisibility?.let {
                // This runs only when the origin context is an Activity, and it copies that
                // Activity's flags, clears HIDE_NAVIGATION and adds LIGHT_NAVIGATION_BAR. For
                // example, activity flags 0x2|0x4 become 0x4|0x10 = 0x14.
                window.decorView.systemUiVisibility = (it and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()) or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
        val input = edit(R.id.input)
        input.setText(text)
        input.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Focus is requested only after the field is in the dialog window.
                input.requestFocus()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        // The change listener is added only when onTextChange is given.
        onTextChange?.let {
            input.onTextChanged {
                it(this)
            }
        }
        // The send button is only set up when onSend is given.
        onSend?.let {
            val send = textView(R.id.send)
            send.setLineHeightCompat(22.dp)
            send.onClick {
                onSend(this, input.text)
            }
        }
        view(android.R.id.content).onClick {
            // Without onTouchOutside a tap dismisses the dialog; with it, the dialog stays open
            // unless the callback closes it.
            onTouchOutside?.invoke(this, input.text) ?: dismiss()
        }
    }
}

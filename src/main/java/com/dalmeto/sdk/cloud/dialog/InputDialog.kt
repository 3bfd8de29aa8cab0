/*
 * Keeps one reference to the last input dialog built by InputDialogImpl. show replaces it, while
 * showLast and dismiss act on whichever dialog is stored.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object InputDialog : CoroutineScope by MainScope() {

    private var dialog: Dialog? = null

    @JvmStatic
    fun show(
        context: Context,
        text: CharSequence? = null,
        onTextChange: ((CharSequence) -> Unit)? = null,
        onTouchOutside: (DialogScope.(CharSequence) -> Unit)? = null,
        onSend: (DialogScope.(CharSequence) -> Unit)? = null,
    ) {
        // Runs on MainScope's main dispatcher, so show may be called from any thread. The
        // assignment happens later, so a showLast right after show can still see the previous
        // dialog.
        launch {
            // The old dialog is dismissed before its reference is dropped, so it does not stay on
            // screen out of reach.
            dialog?.dismiss()
            dialog = InputDialogImpl(context, text, onTextChange, onTouchOutside, onSend)
        }
    }

    @JvmStatic
    fun showLast() {
        dialog?.show()
    }

    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
    }

}

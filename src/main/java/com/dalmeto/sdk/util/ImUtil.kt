/*
 * Shows or hides the soft keyboard for an EditText through its context's InputMethodManager; a
 * null EditText makes either call do nothing.
 */
package com.dalmeto.sdk.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

val Context.inputMethodManager: InputMethodManager get() =
getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
fun EditText?.showIm() {
    this ?: return
    requestFocus()
    context.inputMethodManager.showSoftInput(this, 0)
}
fun EditText?.hideIm() {
    this ?: return
    context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

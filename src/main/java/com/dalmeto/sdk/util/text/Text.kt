/*
 * Small helpers that skip redundant EditText updates and test an observable text value for
 * emptiness.
 */
package com.dalmeto.sdk.util.text

import android.widget.EditText
import com.dalmeto.sdk.util.ui.IValueObservable
import com.dalmeto.sdk.util.widget.XEditLayout

fun EditText.setTextIfChanged(value: CharSequence): Boolean {
    // Compares plain strings, so a value that differs only in its spans is not applied; returns
    // true only when setText ran.
    return if (text.toString() != value.toString()) {
        setText(value)
        true
    } else false
}

fun XEditLayout.setTextIfChanged(value: CharSequence): Boolean {
    return editor.setTextIfChanged(value)
}

fun IValueObservable<out CharSequence>.isEmpty(): Boolean {
    return get().isNullOrEmpty()
}

fun IValueObservable<out CharSequence>.isNullOrEmpty(): Boolean {
    return get().isNullOrEmpty()
}

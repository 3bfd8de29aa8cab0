/*
 * A factory function object: each invoke builds a new dialog-based FloatInput on the stored
 * context, and nothing is cached.
 */
package com.dalmeto.sdk.util.widget.floatedit

import android.content.Context
import com.dalmeto.sdk.util.widget.floatedit.impl.FloatInputDialogImpl

/**
 * Makes the FloatInput of a FloatEditText: a FloatInputDialogImpl on [context].
 */
class FloatInputInitializer(private val context: Context) : () -> FloatInput {
    override fun invoke(): FloatInput = FloatInputDialogImpl(context)
}

/*
 * A GradientDrawable with its corner radius, in pixels, and its fill colour both set at
 * construction.
 */
package com.dalmeto.sdk.util

import android.graphics.drawable.GradientDrawable

/**
 * Rounded rectangle filled with [color], the default toast background.
 */
class ToastDrawable(radius: Float, color: Int) : GradientDrawable() {
    init {
        cornerRadius = radius
        setColor(color)
    }
}

/*
 * Each subclass builds one Android span at construction, and SpanBuilder wraps that span and
 * applies it to a text piece.
 */
package com.dalmeto.sdk.cloud.util

import android.os.Build
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

sealed class SpanStyle(val span: Any) {

    /**
     * fontWeight reaches the StyleSpan only on API 33 and later; earlier versions apply the style
     * alone.
     */
    data class Style(val style: Int, val fontWeight: Int = Int.MAX_VALUE) : SpanStyle(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) StyleSpan(style, fontWeight)
        else StyleSpan(style)
    )

    data class Foreground(val color: Int) : SpanStyle(ForegroundColorSpan(color))
    data class Background(val color: Int) : SpanStyle(BackgroundColorSpan(color))
    data class TextSize(val size: Int, val dip: Boolean = true) : SpanStyle(AbsoluteSizeSpan(size, dip))
}

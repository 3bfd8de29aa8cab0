/*
 * Builds styled text through SpanBuilder, and reads a Typeface's weight and family name, giving 0
 * or null on API levels that lack those getters.
 */
package com.dalmeto.sdk.cloud.util

import android.graphics.Typeface
import android.os.Build

inline fun buildSpan(block: SpanBuilder.() -> Unit): CharSequence {
    val builder = SpanBuilder()
    builder.block()
    return builder.build()
}

inline val Typeface.fontWeight: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) weight else 0

inline val Typeface.fontName: String?
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) systemFontFamilyName else null

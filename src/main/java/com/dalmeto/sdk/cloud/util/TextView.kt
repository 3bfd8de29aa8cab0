/*
 * Pixel-based text size and line-height helpers for TextView.
 */
package com.dalmeto.sdk.cloud.util

import android.os.Build
import android.util.TypedValue
import android.widget.TextView

var TextView.textSizePx: Float
    get() = textSize
    set(value) = setTextSize(TypedValue.COMPLEX_UNIT_PX, value)

fun TextView.setLineHeightCompat(lineHeightPx: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        setLineHeight(lineHeightPx)
    } else {
        // Below API 28 the difference from the font's natural line height becomes added spacing,
        // so 24 px wanted over 19 px natural adds 5 px.
        val oriHeightPx = paint.getFontMetricsInt(null)
        if (lineHeightPx != oriHeightPx) {
            setLineSpacing((lineHeightPx - oriHeightPx).toFloat(), 1f)
        }
    }
}

/*
 * Gives the window size in pixels with the system density, read from the window bounds on API 30
 * and later or from the display otherwise; smallestDp derives the smallest width from them.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dalmeto.sdk.util.tryGet
import kotlin.math.min

/**
 * Size of the window in pixels, its density and its smallest width in dp.
 */
data class WindowMetrics(val width: Int, val height: Int, val density: Float) {
    /**
     * For example, 1080x2400 at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392; a
     * density of zero or less gives 0.
     */
    val smallestDp: Int get() = if (density > 0) (min(width, height) / density).toInt() else 0
}

/**
 * The current window bounds (API 30+) or the display size, with the system density, so a density adapted on this
 * context does not leak in.
 */
fun Context.currentWindowMetrics(): WindowMetrics {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val density = Resources.getSystem().displayMetrics.density
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // A null from tryGet falls through to the display path below.
        tryGet { wm.currentWindowMetrics.bounds }?.let { return WindowMetrics(it.width(), it.height(), density) }
    }
    val dm = DisplayMetrics()
    @Suppress("DEPRECATION")
    wm.defaultDisplay.getMetrics(dm)
    return WindowMetrics(dm.widthPixels, dm.heightPixels, density)
}

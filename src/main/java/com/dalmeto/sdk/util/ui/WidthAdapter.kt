/*
 * Rescales a context's display metrics so that the window's short edge spans a set number of dp;
 * the instance adapt passes its stored width to the static one.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.util.DisplayMetrics
import com.dalmeto.sdk.util.internal.UtilLog
import kotlin.math.min

/**
 * Makes the short edge of the window [width] dp wide, as in a portrait design of that width.
 */
class WidthAdapter(private val width: Int) : UiAdapter {

    companion object {
        /**
         * Changes the context's DisplayMetrics in place; e.g. a 1080px short edge with widthDp 360 gives density 3.0.
         */
        @JvmStatic
        fun adapt(context: Context, widthDp: Int) {
            // A width of zero or less leaves the metrics as they are.
            if (widthDp <= 0) return
            val dm = context.resources.displayMetrics
            val short = min(dm.widthPixels, dm.heightPixels)
            if (short <= 0) return
            dm.density = short / widthDp.toFloat()
            // Set equal to density, so sp ignores the user's font scale.
            dm.scaledDensity = dm.density
            dm.xdpi = dm.density * DisplayMetrics.DENSITY_DEFAULT
            dm.ydpi = dm.xdpi
            // Truncated: density 2.75 gives xdpi 440.0 and densityDpi 440.
            dm.densityDpi = dm.xdpi.toInt()
            UtilLog.d("width adapt: ${widthDp}dp, $dm")
        }
    }

    override fun adapt(base: Context) = adapt(base, width)
}

/*
 * Shrinks the reported screen size on large displays, either through the static adapt or as a
 * UiAdapter using the width given to the constructor.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import com.dalmeto.sdk.util.internal.UtilLog

/**
 * TrimAdapter
 **/
class TrimAdapter(private val trim: Int) : UiAdapter {

    companion object {
        @JvmOverloads
        fun adapt(base: Context, trimDp: Int = 400) {
            // A negative trimDp turns trimming off, and the metrics stay untouched.
            if (trimDp < 0) {
                return
            }
            val metrics = base.currentWindowMetrics()
            UtilLog.d("trim adapt: $metrics")

            val displayMetrics = base.resources.displayMetrics

            // Only screens with a smallest width of 600dp or more are trimmed; for example, trimDp
            // 400 at density 2.0 sets both widthPixels and heightPixels to 800.
            if (metrics.smallestDp >= 600) {
                displayMetrics.widthPixels = (trimDp * metrics.density).toInt()
                displayMetrics.heightPixels = displayMetrics.widthPixels
                UtilLog.d("trim adapt: ${trimDp}dp, $displayMetrics")
            }
        }
    }

    override fun adapt(base: Context) = adapt(base, trim)
}

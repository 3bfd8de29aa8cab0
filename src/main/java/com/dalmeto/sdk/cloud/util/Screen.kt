/*
 * Decides landscape from the display's real pixel size, so a square display counts as portrait. It
 * falls back to the configuration orientation when there is no WindowManager or when reading the
 * display throws.
 */
package com.dalmeto.sdk.cloud.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

fun isScreenLandscape(context: Context): Boolean {
    val activity = context
    val wm = activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    if (wm == null) {
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
    return try {
        // On API 30 and later the context's own display comes first; it can throw for non-visual
        // contexts, which lands in the catch.
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display ?: wm.defaultDisplay
        } else {
            wm.defaultDisplay
        }
        val size = Point()
        display.getRealSize(size)
        // At every rotation the real display size, which follows the current rotation, decides.
        size.y < size.x
    } catch (e: Exception) {
        activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}

/*
 * Decides whether the screen is landscape by comparing the display's real pixel width and height.
 * It falls back to the configuration orientation when no WindowManager is available or the display
 * lookup throws. On API 30 and above it prefers the display tied to the context.
 */
package com.dalmeto.sdk.rncloudbiz.utils

import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.WindowManager

fun isScreenLandscape(context: Context): Boolean {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    if (windowManager == null) {
        // Fallback...
        return context.resources.configuration.orientation == ORIENTATION_LANDSCAPE
    }

    try {
        val display: Display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // `Context.getDisplay` can throw for contexts not associated with a display; the catch
            // below then falls back to the configuration orientation.
            context.display ?: windowManager.defaultDisplay
        } else {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay
        }


        // The real size includes system decoration areas. A square display (x equal to y) counts
        // as portrait.
        val point = Point()
        @Suppress("DEPRECATION")
        display.getRealSize(point)


        // At any rotation, the real size decides: a real size of 2400x1080 counts as landscape.
        // 有些设备返回的宽是长边，高是短边，所以如果宽 > 高，也可能是横屏
        val isLandscape: Boolean = point.y < point.x

        return isLandscape
    } catch (e: Exception) {
        return context.resources.configuration.orientation ==ORIENTATION_LANDSCAPE
    }
}

/*
 * Puts a window into immersive mode through the AndroidX insets controller.
 */
package com.dalmeto.sdk.rn.utils

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object UIUtils {
    /**
     * Hides the status and navigation bars; a swipe shows them for a while.
     */
    @JvmStatic
    fun fullScreen(window: Window?) {
        // A null window is ignored.
        window ?: return
        WindowCompat.getInsetsController(window, window.decorView).apply {
            hide(WindowInsetsCompat.Type.systemBars())
            // Bars hidden this way reappear briefly on a swipe and then hide again without any app
            // code.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}

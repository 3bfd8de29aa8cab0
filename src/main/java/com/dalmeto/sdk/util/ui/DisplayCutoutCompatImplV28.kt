/*
 * Reports the display cutout's safe insets on API 28 and above, reading them once from the given
 * WindowInsets at construction. When the insets carry no cutout, every side is 0.
 */
package com.dalmeto.sdk.util.ui

import android.os.Build
import android.view.WindowInsets
import androidx.annotation.RequiresApi

/**
 * API 28+ 版本
 */
@RequiresApi(Build.VERSION_CODES.P)
internal class DisplayCutoutCompatImplV28 constructor(
    insets: WindowInsets,
    private val safeInsetLeft: Int = insets.displayCutout?.safeInsetLeft ?: 0,
    private val safeInsetTop: Int = insets.displayCutout?.safeInsetTop ?: 0,
    private val safeInsetRight: Int = insets.displayCutout?.safeInsetRight ?: 0,
    private val safeInsetBottom: Int = insets.displayCutout?.safeInsetBottom ?: 0,

    ) : DisplayCutoutCompat() {
    /**
     * The getters return the stored snapshot, so later inset changes are not reflected.
     */
    override fun getSafeInsetLeft(): Int {
        return safeInsetLeft
    }

    override fun getSafeInsetTop(): Int {
        return safeInsetTop
    }

    override fun getSafeInsetRight(): Int {
        return safeInsetRight
    }

    override fun getSafeInsetBottom(): Int {
        return safeInsetBottom
    }

}

@file:JvmName("BottomSheetKt")

package com.dalmeto.sdk.util.dialog

import android.view.View

/**
 * @param onSlideOut This will be called when slide-out animation has ended
 */
fun View.enableBottomSheet(onSlideOut: Runnable) {
    // This replaces any existing touch listener, and each call starts with fresh drag state.
    setOnTouchListener(BottomSheet(onSlideOut))
}

/**
 * @param onSlideOut This will be called when slide-out animation has ended
 */
fun View.enableLeftSheet(onSlideOut: Runnable) {
    setOnTouchListener(LeftSheet(onSlideOut))
}

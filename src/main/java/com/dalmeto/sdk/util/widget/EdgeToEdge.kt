/*
 * Extensions make a Dialog or Window draw edge to edge. The window is laid out behind the status
 * bar and display cutout and gets the given status bar color, icon mode and background. The
 * content view is then padded from window insets so its children stay clear of system bars and
 * cutouts. The Dialog variant removes the title feature and hands off to the Window variant.
 */
package com.dalmeto.sdk.util.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.P
import android.os.Build.VERSION_CODES.R
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

import com.dalmeto.sdk.util.onApplyWindowInset

import kotlin.math.max

/**
 * 简单的适配全面屏边界
 */
fun Dialog.edgeToEdge(mode: StatusMode = StatusMode.LIGHT, statusColor: Int = Color.TRANSPARENT, background: Drawable = ColorDrawable(Color.WHITE)) {
    // Android rejects feature requests once content has been added, so this must run before the
    // dialog's content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.edgeToEdge(mode, statusColor, background)
}

fun Window.edgeToEdge(mode: StatusMode = StatusMode.LIGHT, statusColor: Int = Color.TRANSPARENT, background: Drawable = ColorDrawable(Color.WHITE)) {
    //透明状态栏
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    //更改状态栏背景颜色
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    //状态栏颜色与模式
    decorView.systemUiVisibility = if (mode == StatusMode.LIGHT)
        // Both branches keep the existing flags and add fullscreen and stable layout so content
        // extends under the status bar; LIGHT adds the dark-icon flag, and the other mode clears
        // it with and-inv.
        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    else
        (decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE) and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()

    @Suppress("DEPRECATION")
    statusBarColor = statusColor
    //设置背景
    setBackgroundDrawable(background)

    // 允许超出边界
    val attrs = attributes
    // Cutout mode exists from API 28, where SHORT_EDGES is used; from API 30 ALWAYS is used.
    if (SDK_INT >= P) {
        attrs.layoutInDisplayCutoutMode =
                if (SDK_INT >= R) LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                else LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
    // Reassigning the attributes tells the window its layout params changed.
    attributes = attrs

    //手动适配全面屏
    findViewById<View>(android.R.id.content)!!.onApplyWindowInset { insets ->
        val rect = (if (SDK_INT >= P) insets.displayCutout?.let {
            Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
        } else null) ?: Rect()
        // Each side of the content view takes the larger of the cutout safe inset and the system
        // window inset. For example, a top cutout of 80 with a status bar of 63 gives a top
        // padding of 80.
        setPadding(max(rect.left, insets.systemWindowInsetLeft)
                , max(rect.top, insets.systemWindowInsetTop)
                , max(rect.right, insets.systemWindowInsetRight)
                , max(rect.bottom, insets.systemWindowInsetBottom)
        )
    }
}

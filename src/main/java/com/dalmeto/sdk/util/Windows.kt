/*
 * Extension helpers for Android windows, contexts, dialogs and activities that set window layout
 * flags, switch system UI between immersive and stable-bar modes, read display rotation to decide
 * landscape or portrait, test whether the real screen is near square, and find the content view.
 * Rotation and metrics come from the window's own display on API 30 and up and from the default
 * display below that. The visibility helpers replace or mask decorView.systemUiVisibility instead
 * of merging it, so the last one called wins.
 */
@file:JvmName("Windows")

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import kotlin.math.max
import kotlin.math.min

/**
 * Upper bound on the long-side to short-side ratio that isSquire accepts; for example, a 1200x1000
 * screen gives 1.2, which is above it.
 */
const val STD_ASPECT_RATIO = 1.196319f

@Suppress("DEPRECATION")
const val STATUS_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

@Suppress("DEPRECATION")
const val IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

/**
 * Copies the current attributes into fresh params, ORs in the flag and reassigns attributes so the
 * window applies the change; a null receiver does nothing.
 */
fun Window?.addFlag(flag: Int) {
    this?.run {
        WindowManager.LayoutParams().apply {
            copyFrom(attributes)
            this.flags = this.flags or flag
        }.run {
            attributes = this
        }
    }
}

/**
 * [Window.FEATURE_NO_TITLE]
 */
fun Window?.noTitle() {
    this?.requestFeature(Window.FEATURE_NO_TITLE)
}

fun Window.layoutNoLimits() = addFlag(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

val Window.rotation: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // The !! throws if the window's context reports no display.
        context.display!!.rotation
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.rotation
    }

// Resolved through the application context, not the receiver
val Context.rotation: Int
    @Suppress("DEPRECATION")
    get() = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .defaultDisplay.rotation

/**
 * Judged by display rotation alone, not window size: only 90 and 270 count as landscape.
 */
fun Window.isLandscape(): Boolean = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270

fun Context.isLandscape(): Boolean = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270

fun Window.isPortrait(): Boolean = !isLandscape()

fun Context.isPortrait(): Boolean = !isLandscape()

@Suppress("DEPRECATION")
fun Window.layoutFullscreen() {
    // Replaces every visibility bit with IMMERSIVE_FLAGS and drops any others set before.
    decorView.systemUiVisibility = IMMERSIVE_FLAGS
}

@Suppress("DEPRECATION")
fun Window.layoutClearFullscreen() {
    // Clears only the immersive bits, which also removes the layout and hide-navigation bits that
    // STATUS_FLAGS shares.
    decorView.systemUiVisibility = decorView.systemUiVisibility and IMMERSIVE_FLAGS.inv()
}

@Suppress("DEPRECATION")
fun Window.showSystemBar() {
    // Overwrites all bits, dropping FULLSCREEN and IMMERSIVE_STICKY while keeping the others in
    // STATUS_FLAGS.
    decorView.systemUiVisibility = STATUS_FLAGS
}

val Window.isSquire: Boolean
    get() {
        val display = DisplayMetrics().also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.display!!.getRealMetrics(it)
            } else {
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getRealMetrics(it)
            }
        }
        // For a 1080x2340 screen the ratio is about 2.17, so not square; a zero side gives
        // infinity or NaN, and both compare false.
        val screenRatio = max(display.widthPixels, display.heightPixels)/
                min(display.widthPixels,display.heightPixels).toFloat()
        return screenRatio <= STD_ASPECT_RATIO
    }

val Window.contentView: View
    get() = findViewById(android.R.id.content)

val Dialog.contentView: View
    get() = findViewById(android.R.id.content)

val Activity.contentView: View
    get() = this.findViewById(android.R.id.content)

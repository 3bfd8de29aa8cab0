/*
 * Dimension helpers: unit-tagged Dimen values, and dp or sp to pixel conversion from the context's
 * current display metrics.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.util.TypedValue
import android.view.View
import kotlin.math.roundToInt

val Int.dp: Dimen get() = Dimen(toFloat(), TypedValue.COMPLEX_UNIT_DIP)

val Int.px: Dimen get() = Dimen(toFloat(), TypedValue.COMPLEX_UNIT_PX)

/**
 * dp to pixels, rounded: 100 dp at density 2.75 gives 275.
 */
fun Context.dp(value: Int): Int = dp(value.toFloat())

/**
 * Uses the context's own density, so a density changed by WidthAdapter applies here; ties round
 * up, so 0.5 px gives 1.
 */
fun Context.dp(value: Float): Int = (value * resources.displayMetrics.density).roundToInt()

fun View.dp(value: Int): Int = context.dp(value)

/**
 * sp to pixels, with the font scale.
 */
fun Context.sp(value: Float): Float = value * resources.displayMetrics.scaledDensity

/*
 * Converts density-independent sizes to pixels by multiplying by the context's display density;
 * the Int overloads run the Float math and round to the nearest pixel.
 */
@file:JvmName("DimenKt")

package com.dalmeto.sdk.util.context

import android.content.Context
import kotlin.math.roundToInt

/**
 * At density 2.625, a value of 10 gives 26.25, which rounds to 26.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Context.getDp(dp: Int): Int =
    getDp(dp.toFloat()).roundToInt()

@Suppress("NOTHING_TO_INLINE")
inline fun Context.getDp(dp: Float): Float =
    dp * resources.displayMetrics.density


@Suppress("NOTHING_TO_INLINE")
inline fun Context.getSp(sp: Int): Int =
    getDp(sp)

@Suppress("NOTHING_TO_INLINE")
inline fun Context.getSp(sp: Float): Float =
    getDp(sp)

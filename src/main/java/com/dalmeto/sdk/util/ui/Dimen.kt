/*
 * Stores a value and its unit and converts them only once a Context is given.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * A size in a TypedValue unit, resolved to pixels against a Context; made by Int.dp and Int.px.
 */
class Dimen(private val value: Float, private val unit: Int) {

    fun calcDimen(context: Context): Int =
        TypedValue.applyDimension(unit, value, context.resources.displayMetrics).roundToInt()

    override fun toString(): String = "Dimen($value, unit=$unit)"
}

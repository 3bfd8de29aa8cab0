/*
 * Kotlin helpers for failure-swallowing evaluation and a retrying lazy delegate; the top-level
 * tryGet forwards to Ktx.tryGet.
 */
package com.dalmeto.sdk.util

import com.dalmeto.sdk.util.internal.UntilNotNull
import com.dalmeto.sdk.util.internal.UtilLog

object Ktx {

    /**
     * Any failure is logged and gives null.
     */
    fun <T> tryGet(block: () -> T): T? = try {
        block()
    } catch (t: Throwable) {
        UtilLog.w(t)
        null
    }

    /**
     * A delegate that calls [block] on each read until it gives a non-null value, and keeps that value.
     */
    fun <T> untilNotNull(block: () -> T?): UntilNotNull<T> = UntilNotNull(block)
}

fun <T> tryGet(block: () -> T): T? = Ktx.tryGet(block)

/*
 * A lazy value that retries: a null result is not stored, so the next read runs block again.
 */
package com.dalmeto.sdk.util.internal

import kotlin.reflect.KProperty

/**
 * Calls [block] until it gives a non-null value, then keeps that value. Made by Ktx.untilNotNull.
 */
class UntilNotNull<T>(private val block: () -> T?) {

    @Volatile
    private var value: T? = null

    /**
     * For example, if block gives null, null, then "x", the third read stores "x", and block is
     * not called after that.
     */
    fun get(): T? = value ?: block().also { value = it }
}

/**
 * Reads through [UntilNotNull.get]; while the block still gives null the property reads null.
 */
@Suppress("UNCHECKED_CAST")
operator fun <T> UntilNotNull<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get() as T

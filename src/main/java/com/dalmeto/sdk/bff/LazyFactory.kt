/*
 * A null result is not cached, so source is asked again next time. Concurrent first calls may each
 * ask source.
 */
package com.dalmeto.sdk.bff

/**
 * Asks [source] until it gives a non-null value, then keeps that value.
 */
class LazyFactory<T>(private val source: TypeFactory<T>) : TypeFactory<T> {
    @Volatile
    private var value: T? = null

    override fun create(): T? = value ?: source.create().also { value = it }
}

/*
 * A TypeFactory that returns the constructor value, null included, on every call. The class is
 * open for subclassing.
 */
package com.dalmeto.sdk.bff

/**
 * Always gives the same value.
 */
open class FixedValueFactory<T>(private val value: T?) : TypeFactory<T> {
    override fun create(): T? = value

    override fun toString(): String = "FixedValueFactory($value)"
}

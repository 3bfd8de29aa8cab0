/*
 * Single-method interface, so Kotlin lambdas can implement it directly.
 */
package com.dalmeto.sdk.bff

/**
 * Produces a value each time a request is built (a parameter, a header, the doid, the language).
 */
fun interface TypeFactory<T> {
    fun create(): T?
}

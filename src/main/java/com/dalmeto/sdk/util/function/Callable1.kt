/*
 * A one-argument function with a result, as a lambda type for Java.
 */
package com.dalmeto.sdk.util.function

fun interface Callable1<T, R> {
    fun call(t: T): R
}

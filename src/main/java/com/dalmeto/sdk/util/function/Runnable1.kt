/*
 * A one-argument action with no result, as a lambda type for Java.
 */
package com.dalmeto.sdk.util.function

fun interface Runnable1<T> {
    fun run(t: T)
}

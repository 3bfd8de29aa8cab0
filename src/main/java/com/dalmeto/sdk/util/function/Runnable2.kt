/*
 * A two-argument action with no result, as a lambda type for Java.
 */
package com.dalmeto.sdk.util.function

fun interface Runnable2<A, B> {
    fun run(a: A, b: B)
}

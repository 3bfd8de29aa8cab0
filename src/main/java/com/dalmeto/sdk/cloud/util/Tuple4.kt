/*
 * Holds four values in read-only properties, with value equality and destructuring.
 */
package com.dalmeto.sdk.cloud.util

data class Tuple4<A, B, C, D>(val first: A, val second: B, val third: C, val fourth: D)

/*
 * Lets a lambda run as block.tryGet(), with failures logged and turned into null.
 */
package com.dalmeto.sdk.util

fun <T> (() -> T).tryGet(): T? = Ktx.tryGet(this)

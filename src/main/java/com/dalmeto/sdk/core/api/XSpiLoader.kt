/*
 * load needs a Context and may return null, while impls lists the implementations that were found.
 */
package com.dalmeto.sdk.core.api

import android.content.Context

/**
 * Loads the implementations of [type] listed under [path] and joins them into one instance.
 */
interface XSpiLoader<T> {
    val path: String
    val type: Class<*>
    val impls: List<T>

    fun load(context: Context): T?
}

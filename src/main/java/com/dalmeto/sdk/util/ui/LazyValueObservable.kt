/*
 * Holds a value computed lazily on first read, then replaced by set, which calls onValueChanged
 * only when the new value differs.
 */
package com.dalmeto.sdk.util.ui

import com.dalmeto.sdk.util.ui.internal.AbsValueObservable

/**
 * LazyValueObservable
 **/
class LazyValueObservable<T>(val init: Lazy<T>, val onValueChanged: () -> Unit = {}) : AbsValueObservable<T>() {

    // Starts as the INIT_VALUE sentinel so that a null from init still counts as loaded.
    private var cache: Any? = INIT_VALUE

    override fun setCache(cache: Any?) {
        this.cache = cache
    }

    override fun getCache(): T {
        if (this.cache == INIT_VALUE) {
            this.cache = init.value
        }
        @Suppress("UNCHECKED_CAST")
        return this.cache as T
    }

    // The comparison reads getCache, so the first set also evaluates init; the lock is state when
    // present, otherwise this instance.
    override fun set(value: T) {
        val lock = state ?: this
        synchronized(lock) {
            if (getCache() != value) {
                setCache(value)
                onValueChanged()
            }
        }
    }
}

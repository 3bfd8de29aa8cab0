/*
 * An observable whose set stores the value and runs onValueChanged every time, with no equality
 * check. It holds the lock on state, or on itself when state is null.
 */
package com.dalmeto.sdk.util.ui

import com.dalmeto.sdk.util.ui.internal.AbsValueObservable

/**
 * 总会执行onChange的 一个Observable
 */
class ForceUpdateObservable<T>(
    val init: T,
    val onValueChanged: () -> Unit = {},
) :
    AbsValueObservable<T>() {
    private var cache: Any? = init

    override fun setCache(value: Any?) {
        this.cache = value
    }

    override fun getCache(): Any? {
        // A cache equal to INIT_VALUE reads back as init.
        if (cache == INIT_VALUE) {
            cache = init
        }
        return cache
    }

    override fun set(value: T) {
        synchronized(state ?: this) {
            setCache(value)
            onValueChanged()
        }
    }
}

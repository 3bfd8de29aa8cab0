package com.dalmeto.sdk.util.ui.internal

import com.dalmeto.sdk.util.ui.IValueObservable
import com.dalmeto.sdk.util.ui.ViewState

/**
 * Subclasses keep the value; a cache holding INIT_VALUE rather than null can be told apart from a
 * stored null.
 */
abstract class AbsValueObservable<T> : StateOwner, IValueObservable<T> {

    override var state: ViewState? = null

    protected abstract fun getCache(): Any?

    protected abstract fun setCache(value: Any?)

    override fun get(): T {
        @Suppress("UNCHECKED_CAST")
        return getCache() as T
    }

    override fun toString(): String {
        return get().toString()
    }

    protected companion object {
        // Marker for a cache that has not been assigned yet
        val INIT_VALUE = Any()
    }
}

package com.dalmeto.sdk.util.ui.internal

import com.dalmeto.sdk.util.ui.IValueObservable
import com.dalmeto.sdk.util.ui.ViewState

/**
 * Starts as INIT_VALUE rather than null, so an unassigned cache can be told apart from a stored
 * null.
 */
internal abstract class AbsValueObservable<T> : StateOwner, IValueObservable<T> {

    override var state: ViewState? = null

    protected var cache: Any? = INIT_VALUE

    override fun get(): T {
        @Suppress("UNCHECKED_CAST")
        return cache as T
    }

    override fun toString(): String {
        return get().toString()
    }

    protected companion object {
        // Marker for a cache that has not been assigned yet
        val INIT_VALUE = Any()
    }
}

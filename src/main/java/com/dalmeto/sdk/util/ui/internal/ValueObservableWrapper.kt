/*
 * Forwards get, set and toString to base. State reads come from base.getViewState(). A non-null
 * state is passed on only when base is a StateOwner, and null writes are dropped.
 */
package com.dalmeto.sdk.util.ui.internal

import com.dalmeto.sdk.util.ui.IValueObservable
import com.dalmeto.sdk.util.ui.ViewState

internal open class ValueObservableWrapper<T>(val base: IValueObservable<T>) : StateOwner, IValueObservable<T> {

    override var state: ViewState?
        get() = base.getViewState()
        set(value) {
            value ?: return
            (base as? StateOwner)?.state = value
        }

    override fun get(): T {
        return base.get()
    }

    override fun set(value: T) {
        base.set(value)
    }

    override fun toString(): String {
        return base.toString()
    }
}

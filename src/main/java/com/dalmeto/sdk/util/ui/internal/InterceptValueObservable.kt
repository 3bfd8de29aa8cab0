/*
 * Lets a suspending check veto each value before it reaches the wrapped observable;
 * InterceptForceUpdateObservable is the same wrapper, typed over a ForceUpdateObservable.
 */
package com.dalmeto.sdk.util.ui.internal

import com.dalmeto.sdk.util.ui.IValueObservable
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Runs [block] on each set and passes the value on to base only when the block returns false. The block runs at
 * once, in the state's scope, up to its first suspension.
 */
internal open class InterceptValueObservable<T>(
    base: IValueObservable<T>,
    private val block: suspend (T) -> Boolean,
) : ValueObservableWrapper<T>(base) {

    /**
     * With no state scope the coroutine runs in GlobalScope; if the block never suspends, base
     * gets the value before set returns.
     */
    override fun set(value: T) {
        (state?.scope ?: GlobalScope).launch(start = CoroutineStart.UNDISPATCHED) {
            // A true result drops the value, so base never sees it.
            if (!block(value)) base.set(value)
        }
    }
}

/**
 * An [InterceptValueObservable] over a ForceUpdateObservable, which passes every value on, equal or not.
 */
internal class InterceptForceUpdateObservable<T>(
    base: com.dalmeto.sdk.util.ui.ForceUpdateObservable<T>,
    block: suspend (T) -> Boolean,
) : InterceptValueObservable<T>(base, block)

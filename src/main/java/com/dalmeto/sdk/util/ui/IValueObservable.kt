/*
 * A value holder that works as a Kotlin property delegate through get and set, and can be wrapped
 * by interceptors that receive each value as a suspend callback. Each intercept call returns a new
 * wrapper around this instance, picking the force-update variant when the source is a
 * ForceUpdateObservable.
 */
package com.dalmeto.sdk.util.ui

import com.dalmeto.sdk.util.function.Callable1
import com.dalmeto.sdk.util.function.Runnable1
import com.dalmeto.sdk.util.ui.internal.InterceptForceUpdateObservable
import com.dalmeto.sdk.util.ui.internal.InterceptValueObservable
import kotlin.reflect.KProperty

/**
 * 值可观测
 **/
interface IValueObservable<T> {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = this.get()

    fun get(): T

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.set(value)
    }

    fun set(value: T)

    /**
     * The Callable1 is adapted into a suspend lambda here, so both intercept overloads build the
     * same wrapper types.
     */
    fun intercept(delta: Callable1<T, Boolean>): IValueObservable<T> {
        if (this is ForceUpdateObservable) {
            return InterceptForceUpdateObservable(this, { delta.call(it) })
        }
        return InterceptValueObservable(this, { delta.call(it) })
    }

    /**
     * Always returns false from the interceptor, so the consumer only observes the value.
     */
    fun onValueChanged(consume: Runnable1<T>): IValueObservable<T> = this.intercept {
        consume.run(it)
        false
    }

    fun onValueChanged(block: suspend (T) -> Unit): IValueObservable<T> = this.intercept {
        block(it)
        false
    }

    /**
     * The force-update check keeps a ForceUpdateObservable wrapped in a wrapper of matching kind.
     */
    fun intercept(block: suspend (T) -> Boolean): IValueObservable<T> {
        if (this is ForceUpdateObservable) {
            return InterceptForceUpdateObservable(this, block)
        }
        return InterceptValueObservable(this, block)
    }

    override fun toString(): String
}

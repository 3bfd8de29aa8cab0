package com.dalmeto.sdk.util.ui

import com.dalmeto.sdk.util.ui.internal.setViewState

/**
 * A state of this owner: setting a different value calls [ViewState.onStateChanged].
 */
fun <T> ViewState.rememberState(init: T): IValueObservable<T> = rememberState { init }

/**
 * Like rememberState(init), with the first value computed on first read.
 */
fun <T> ViewState.rememberState(lazyInit: () -> T): IValueObservable<T> =
    LazyValueObservable(lazy(lazyInit), ::onStateChanged).setViewState(this)

/**
 * A state of this owner that calls [ViewState.onStateChanged] on every set, even of an equal value.
 */
fun <T> ViewState.rememberAlways(init: T): IValueObservable<T> =
    ForceUpdateObservable(init, ::onStateChanged).setViewState(this)

/*
 * Extension helpers read or attach a ViewState on observables that are StateOwner instances and
 * derive a coroutine scope from a ViewState. That scope comes from the state's view, or else from
 * the decor view of a Dialog, Activity or Window, and falls back to GlobalScope. A global
 * dispatcher is added to the scope when one resolves: the volatile override if set, otherwise one
 * picked once from a system property.
 */
package com.dalmeto.sdk.util.ui.internal

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window

import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.system.getProp
import com.dalmeto.sdk.util.ui.IValueObservable
import com.dalmeto.sdk.util.ui.ViewState

import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus

/**
 * Yields null when the observable is not a StateOwner.
 */
fun <T> IValueObservable<T>.getViewState(): ViewState? {
    return (this as? StateOwner)?.state
}

/**
 * An observable that is not a StateOwner comes back unchanged, so chained calls work either way.
 */
fun <Observable : IValueObservable<T>, T> Observable.setViewState(state: ViewState): Observable {
    return apply { (this as? StateOwner)?.let { it.state = state } }
}

/**
 * 获取[ViewState]的流控域
 *
 * 返回的域使用控件的域（无控件时使用[GlobalScope]），并在设置了[_viewStateDispatcher]时附加该dispatcher
 *
 * 用法 [ViewState].scope.launch { ... }
 */
val ViewState.scope: CoroutineScope
    get() = ((view ?: when (this) {
        is View -> this
        is Dialog -> window?.decorView
        is Activity -> window?.decorView
        is Window -> decorView
        else -> null
    })?.viewScope ?: GlobalScope).let { scope ->
        _viewStateDispatcher?.let { scope + it } ?: scope
    }

/**
 * Computed once on first access and cached, so later changes to the property are not seen.
 */
private val hookDispatcher: CoroutineDispatcher? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // Locale.ROOT keeps lowercasing locale independent, e.g. "IO" becomes "io" and maps to
    // Dispatchers.IO; an empty or unknown value gives null.
    when (getProp("log.tag.viewstate", "").toLowerCase(Locale.ROOT)) {
        "main" -> Dispatchers.Main
        "io" -> Dispatchers.IO
        "unconfined" -> Dispatchers.Unconfined
        else -> null
    }
}

/**
 * 全局[ViewState]的默认dispatcher控制线程调度。
 * 默认不设置（使用系统prop进行hook）
 */
@Volatile
var _viewStateDispatcher: CoroutineDispatcher? = null
    get() = field ?: hookDispatcher

/*
 * Gives views, dialogs, activities and contexts a coroutine scope tied to a window. A view's scope
 * is cached in a view tag and cancelled on detach. The other types go through their decor view,
 * and anything without a window falls back to GlobalScope. The JvmName joins these functions into
 * one Coroutines class for Java.
 */
@file:JvmMultifileClass
@file:JvmName("Coroutines")

package com.dalmeto.sdk.util.co

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.dalmeto.sdk.util.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * A main-thread scope of this view, cancelled when the view is detached from its window; a later read after that
 * gives a new scope.
 */
val View.viewScope: CoroutineScope
    get() {
        (getTag(R.id.pppc_util_view_scope) as? CoroutineScope)?.takeIf { it.isActive }?.let { return it }
        // SupervisorJob means one failed child does not cancel the others.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.MainSafe)
        setTag(R.id.pppc_util_view_scope, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself after one use, so a view attached again gets a fresh
                // scope on its next read instead of a second cancel.
                v.removeOnAttachStateChangeListener(this)
                scope.cancel()
            }
        })
        return scope
    }

/**
 * The scope of the dialog's decor view: it ends when the dialog is dismissed.
 */
val Dialog.windowScope: CoroutineScope
    get() = window?.decorView?.viewScope ?: GlobalScope

val Activity.windowScope: CoroutineScope
    get() = window.decorView.viewScope

/**
 * The window scope of the Activity this context wraps; GlobalScope for other contexts.
 */
val Context.windowScope: CoroutineScope
    get() {
        var c: Context? = this
        while (c is ContextWrapper) {
            // Activity is checked before unwrapping because an Activity is itself a
            // ContextWrapper.
            if (c is Activity) return c.windowScope
            c = c.baseContext
        }
        return GlobalScope
    }

/*
 * Typed view lookups for dialogs, activities, windows and views, plus a reflective scan that lists
 * the dialogs currently attached. getAllDialogs reads the window manager's private list of root
 * objects, and findDialogForDecor turns each one into a Dialog when its window's callback is a
 * Dialog.
 */
package com.dalmeto.sdk.cloud.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.context.getWindowManager
import com.dalmeto.sdk.util.widget.XEditLayout

/**
 * The declared return type fixes the generic findViewById type, so an id bound to another view
 * class fails with ClassCastException at the call.
 */
fun Dialog.textView(@IdRes id: Int): TextView = findViewById(id)

fun Dialog.button(@IdRes id: Int): Button = findViewById(id)

fun Dialog.imageView(@IdRes id: Int): ImageView = findViewById(id)

fun Dialog.view(@IdRes id: Int): View = findViewById(id)

fun Dialog.editLayout(@IdRes id: Int): XEditLayout = findViewById(id)

fun Dialog.layout(@IdRes id: Int): ViewGroup = findViewById(id)

fun Dialog.getContentView(): ViewGroup = findViewById(android.R.id.content)



fun Activity.textView(@IdRes id: Int): TextView = findViewById(id)

fun Activity.button(@IdRes id: Int): Button = findViewById(id)

fun Activity.imageView(@IdRes id: Int): ImageView = findViewById(id)

fun Activity.view(@IdRes id: Int): View = findViewById(id)

fun Activity.editLayout(@IdRes id: Int): XEditLayout = findViewById(id)

fun Activity.layout(@IdRes id: Int): ViewGroup = findViewById(id)

fun Activity.getContentView(): ViewGroup = findViewById(android.R.id.content)



fun Window.getContentView(): ViewGroup = findViewById(android.R.id.content)

fun View.textView(@IdRes id: Int): TextView = findViewById(id)

fun View.button(@IdRes id: Int): Button = findViewById(id)

fun View.imageView(@IdRes id: Int): ImageView = findViewById(id)

fun View.view(@IdRes id: Int): View = findViewById(id)

fun View.editLayout(@IdRes id: Int): XEditLayout = findViewById(id)

fun View.layout(@IdRes id: Int): ViewGroup = findViewById(id)

/**
 * Going through rootView lets any view inside the window reach the window's content frame.
 */
fun View.getContentView() = rootView.findViewById<ViewGroup>(android.R.id.content)


/**
 * JvmOverloads gives Java callers a no-argument form, which falls back to the application context.
 */
@JvmOverloads
fun getAllDialogs(context: Context? = null): List<Dialog> {
    val mDialogList: MutableList<Dialog> = mutableListOf()
    try {
        //获取WindowManager
        val windowManager = (context ?: application).getWindowManager()
        //获取全局单例WindowManagerGlobal
        val windowManagerGlobalField = windowManager.javaClass.getDeclaredField("mGlobal")
        // Private fields must be made accessible before they are read; a missing field throws, and
        // the catch then returns an empty list.
        windowManagerGlobalField.isAccessible = true
        val windowManagerGlobal = windowManagerGlobalField[windowManager]
        //获取ViewRootImpl类
        val decorViewField = windowManagerGlobal.javaClass.getDeclaredField("mRoots")
        decorViewField.isAccessible = true
        // The cast fails if the field does not hold a List, which also ends in an empty list.
        val decorviews = decorViewField[windowManagerGlobal] as List<*>
        for (decorView in decorviews) {
            val dialog = findDialogForDecor(decorView)
            if (dialog != null) {
                mDialogList.add(dialog)
            }
        }

    } catch (e: Throwable) {
        // Failures are only logged; the caller gets whatever dialogs were collected before the
        // error.
        e.printStackTrace()
    }
    return mDialogList
}


private fun findDialogForDecor(decor: Any?): Dialog? {
    if (decor == null) {
        return null
    }
    return try {
        // A missing field or wrong type here yields null for this root alone, because the catch
        // below covers it, so one odd window does not stop the scan.
        val viewRootImplProvider = decor.javaClass.getDeclaredField("mView")
        viewRootImplProvider.isAccessible = true
        val viewRootImpl = viewRootImplProvider[decor]
        val mWindowProvider = viewRootImpl.javaClass.getDeclaredField("mWindow")
        mWindowProvider.isAccessible = true
        val mWindow: Window = mWindowProvider[viewRootImpl] as? Window ?: return null
        val callback = mWindow.callback
        // Dialog sets itself as its window's callback, so windows whose callback is an Activity
        // are filtered out here.
        if (callback is Dialog) callback else null
    } catch (e: Throwable) {
        null
    }
}

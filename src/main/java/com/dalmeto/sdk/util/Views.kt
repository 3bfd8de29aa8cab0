/*
 * Adds View, TextView, Window, Dialog and Activity extensions for click, focus and text listeners,
 * lazy view lookup, visibility flags and window-inset handling. Listener helpers wrap Kotlin
 * lambdas in the platform listener interfaces. The visibility properties each map one Boolean to a
 * View visibility constant.
 */
@file:JvmName("Views")

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.widget.TextView
import androidx.annotation.IdRes
import com.dalmeto.sdk.util.internal.view.OptionalClickListener

/**
 * 用于表示  match_parent
 */
const val match_parent = ViewGroup.LayoutParams.MATCH_PARENT

/**
 * 用于表示  wrap_content
 */
const val wrap_content = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * Replaces any existing click listener; the debounce value and block are both handed to
 * OptionalClickListener.
 */
@JvmOverloads
fun View.onClick(debounce: Long = 0, block: () -> Unit) {
    setOnClickListener(
        OptionalClickListener(
            debounce,
            block
        )
    )
}


fun View.onFocusChanged(block: (hasFocus: Boolean) -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> block(hasFocus) }
}

/**
 * The lookup waits until the first read of the Lazy, then the found view is cached; T fixes the
 * view type returned.
 */
inline fun <reified T : View> Window.find(@IdRes id: Int): Lazy<T> = lazy {
    findViewById(id)
}

inline fun <reified T : View> Dialog.find(@IdRes id: Int): Lazy<T> = lazy {
    findViewById(id)
}

inline fun <reified T : View> Activity.find(@IdRes id: Int): Lazy<T> = lazy {
    findViewById(id)
}

inline fun <reified T : View> View.find(@IdRes id: Int): Lazy<T> = lazy {
    findViewById(id)
}

/**
 * Only afterTextChanged forwards to the block; the other two callbacks do nothing.
 */
fun TextView.onTextChanged(block: Editable.() -> Unit) = addTextChangedListener(
    object : TextWatcher {
        override fun afterTextChanged(s: Editable) = block(s)

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) = Unit
    }
)

/**
 * Reads max from the first LengthFilter found; with no such filter the result is Int.MAX_VALUE.
 */
@Suppress("unused")
val TextView.maxLength: Int
    get() = filters.firstOrNull {
        it is InputFilter.LengthFilter
    }.let {
        (it as? InputFilter.LengthFilter)?.max
    } ?: Int.MAX_VALUE

/**
 * The getter is false for both INVISIBLE and GONE, and setting false hides the view with GONE.
 */
var View.visible
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * 设置 [View] 的可见性，当 [invisible] 为:
 * * true : [View.INVISIBLE]
 * * false : [View.VISIBLE]
 */
var View.invisible
    get() = visibility == View.INVISIBLE
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

/**
 * Setting false always makes the view VISIBLE, even if it was INVISIBLE before.
 */
var View.gone
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

/**
 * If the lambda returns WindowInsets they are passed on; any other result passes on the original
 * insets.
 */
inline fun View.onApplyWindowInset(
    crossinline applyInsets: View.(WindowInsets) -> Any?
) {
    //listen when view is applied insets.
    setOnApplyWindowInsetsListener { v, insets ->
        (v.applyInsets(insets) as? WindowInsets) ?: insets
    }
    // An attached view re-requests insets at once; otherwise the request waits until the view is
    // attached.
    if (isAttachedToWindow) {
        //request again.
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The listener removes itself, so insets are requested only on the first attach.
                v.removeOnAttachStateChangeListener(this)
                this@onApplyWindowInset.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(
                v: View
            ) {
            }
        })
    }
}

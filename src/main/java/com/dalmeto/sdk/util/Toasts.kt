/*
 * Shows Android toasts and keeps one shared weak reference to the newest toast, so showing a new
 * toast cancels the one before it. The main builder takes text or a string resource id and wraps a
 * TextView in a padded FrameLayout with a default or caller-supplied background. A second builder
 * shows a caller-made view and lets a block change the toast. The remaining overloads forward
 * plain messages from a Dialog, View or Window to the main builder.
 */
@file:JvmName("Toasts")

package com.dalmeto.sdk.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.dalmeto.sdk.util.co.mainScope
import com.dalmeto.sdk.util.i18n.createLocaleContext
import com.dalmeto.sdk.util.ui.Dimen
import com.dalmeto.sdk.util.ui.dp
import com.dalmeto.sdk.util.ui.px
import java.lang.ref.WeakReference

/**
 * Shared by both builders; being weak, the toast may be collected, so get() can return null, which
 * each cancel step tolerates.
 */
@Volatile
private var toast: WeakReference<Toast>? = null

fun Context.toast(
    content: Any?,
    gravity: Int = Gravity.CENTER,
    x: Dimen = 0.dp,
    y: Dimen = 0.dp,
    duration: Duration = Duration.SHORT,
    background: Drawable? = null,
    textSize: Dimen = 14.px,
    textColor: Int = Color.WHITE
) {
    mainScope {
        // Int is treated as a string resource resolved through the locale context; null or any
        // other type throws IllegalArgumentException inside the mainScope block.
        val text = when (content) {
            is CharSequence -> content
            is Int          -> this@toast.createLocaleContext().resources.getString(content)
            else ->
                throw IllegalArgumentException("only supported type of content is  CharSequence or String res id")
        }
        val density = resources.displayMetrics.density
        @Suppress("DEPRECATION")
        val newToast = Toast.makeText(this@toast, text, duration.value)
        val fl = FrameLayout(this@toast)
        // Padding is converted from dp to pixels and truncated, e.g. density 2.0 gives 32 px left
        // and right and 18 px top and bottom.
        val h = (16 * density).toInt()
        val v = (9 * density).toInt()
        // A caller's background takes precedence; otherwise a ToastDrawable is built from 6 scaled
        // by density and a fixed colour.
        fl.background = background ?: ToastDrawable(6 * density, 0xF2161718.toInt())
        fl.setPadding(h, v, h, v)
        fl.addView(TextView(this@toast).apply {
            this.gravity = Gravity.CENTER
            this.text = text
            this.includeFontPadding = false
            // The Dimen is resolved through calcDimen first, and that number is then applied in
            // DIP units.
            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.calcDimen(this@toast).toFloat())
            this.setTextColor(textColor)
        })
        @Suppress("DEPRECATION")
        newToast.view = fl
        newToast.setGravity(gravity, x.calcDimen(this@toast), y.calcDimen(this@toast))
        // Here the old toast is cancelled only after the new one is fully built, just before the
        // reference is replaced.
        toast?.let {
            it.get()?.cancel()
        }
        toast = WeakReference(newToast)
        newToast.show()
    }
}

@JvmOverloads
fun Context.toast(view: View, block: Toast.() -> Unit = {}) {
    mainScope {
        toast?.let {
            it.get()?.cancel()
        }
        val newToast = Toast(this@toast)
        @Suppress("DEPRECATION")
        newToast.view = view
        newToast.duration = Toast.LENGTH_SHORT
        newToast.setGravity(Gravity.CENTER, 0, 0)
        // Runs after the defaults, so the block can override the view, duration or gravity set
        // above.
        newToast.block()
        toast = WeakReference(newToast)
        newToast.show()
    }
}


inline fun Context.toast(message: CharSequence?) {
    // The cast selects the Any? builder, so a null message reaches it and throws there.
    toast(message as Any?)
}

inline fun Context.toast(@StringRes message: Int) {
    toast(message as Any)
}


inline fun Dialog.toast(message: CharSequence?) = context.toast(message)

inline fun Dialog.toast(@StringRes message: Int) = context.toast(message)

inline fun View.toast(message: CharSequence?) = context.toast(message)

inline fun View.toast(@StringRes message: Int) = context.toast(message)

inline fun Window.toast(message: CharSequence?) = context.toast(message)

inline fun Window.toast(@StringRes message: Int) = context.toast(message)

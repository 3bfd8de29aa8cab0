/*
 * Kotlin extension helpers for Android views and windows. They cover guarded window layout
 * updates, drawn overlays, one-shot attach and detach callbacks, navigation bar and display cutout
 * settings, multi-tap and debounced coroutine click handlers, dp-to-pixel conversion and fade
 * animations. Each helper stands alone; the only state kept is the click-time history inside each
 * listener made by setMultiClickListener.
 */
package com.dalmeto.sdk.cloud.util

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.Px

import com.dalmeto.sdk.cloud.internal.util.OptionalClickListener
import com.dalmeto.sdk.util.co.viewScope

import java.util.LinkedList

import kotlinx.coroutines.launch

fun WindowManager.safeUpdateViewLayout(view: View?, params: WindowManager.LayoutParams) {
    // A view with no parent is treated as not added to the window manager, so the update is
    // dropped rather than passed to updateViewLayout.
    if (view?.parent == null) return
    updateViewLayout(view, params)
}

/**
 * Packs this size and a MeasureSpec mode into one measure spec value, as in
 * 100.spec(View.MeasureSpec.EXACTLY).
 */
fun Int.spec(mode: Int) = View.MeasureSpec.makeMeasureSpec(this, mode)

/**
 * The work is posted, so it runs later on the view's message queue. A set backgroundDrawable wins
 * over the background resource id.
 */
inline fun ViewGroup.addOverlay(crossinline builder: ViewOverlay.() -> Unit) = post {
    val overlay = ViewOverlay()
    builder(overlay)

    (overlay.backgroundDrawable?.let {
        View(context).apply { background = it }
    } ?: View(context).apply { setBackgroundResource(overlay.background) }).apply {
        // Views in a ViewGroup overlay are not measured or laid out by the parent, so this is done
        // by hand here; without it the view would have zero size.
        measure(
            overlay.width.spec(View.MeasureSpec.EXACTLY),
            overlay.height.spec(View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, overlay.width, overlay.height)

        x = overlay.x
        y = overlay.y
    }.also(this@addOverlay.overlay::add)
}

/**
 * The listener removes itself on the first attach, so action runs at most once; the view is
 * returned for chaining.
 */
fun View.doOnAttach(action: (view: View) -> Unit) = apply {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            removeOnAttachStateChangeListener(this)
            action(view)
        }

        override fun onViewDetachedFromWindow(v: View) {

        }
    })
}

/**
 * One-shot, like doOnAttach, but fires on the first detach.
 */
fun View.doOnDetach(action: (view: View) -> Unit) = apply {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {

        }

        override fun onViewDetachedFromWindow(view: View) {
            removeOnAttachStateChangeListener(this)
            action(view)
        }
    })
}

/**
 * With a null window or decorView no listener is added and the receiver is returned as is.
 */
fun Window?.doOnAttach(action: (view: View) -> Unit) = apply {
    this?.decorView?.let { decorView ->
        decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                decorView.removeOnAttachStateChangeListener(this)
                action(view)
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
    }
}

fun Window?.doOnDetach(action: (view: View) -> Unit) = apply {
    this?.decorView?.let { decorView ->
        decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {

            }

            override fun onViewDetachedFromWindow(view: View) {
                decorView.removeOnAttachStateChangeListener(this)
                action(view)
            }
        })
    }
}

/**
 * API 30+ uses the insets controller, API 26 to 29 sets or clears the light-navigation-bar bit,
 * and older versions only get the color.
 */
fun Window.setNavigationBarColor(@ColorInt color: Int, lightMode: Boolean = false) {
    navigationBarColor = color

    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            if (lightMode) {
                // The second argument is the mask, so only the light navigation bar flag changes
                // and other appearance flags stay.
                insetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            } else {
                insetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
            }
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            if (lightMode) {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
        }
    }
}

/**
 * Each click drops stored times older than timeWindow, then fires when clickCount remain. With
 * defaults, clicks at 0, 400, 800, 1200 and 1600 ms fire; a fifth click at 2100 ms drops the 0
 * entry (2100 − 0 > 2000), leaves four and does not fire.
 */
inline fun View.setMultiClickListener(
    clickCount: Int = 5,
    timeWindow: Long = 2000,
    crossinline action: () -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        private val clickTimes = LinkedList<Long>()

        override fun onClick(v: View) {
            clickTimes.add(System.currentTimeMillis())
            while (clickTimes.isNotEmpty()) {
                val currentTime = System.currentTimeMillis()
                val oldestClickTime = clickTimes.first
                if (currentTime - oldestClickTime > timeWindow) {
                    clickTimes.removeFirst()
                } else {
                    break
                }
            }
            if (clickTimes.size >= clickCount) {
                // Clearing means the next action needs a full new series of clicks.
                clickTimes.clear()
                action()
            }
        }
    })
}

/**
 * Needs a Context for the density and truncates: 3.dp at density 2.625 gives 7.875, so 7.
 */
context(Context)
@get:Px
inline val @receiver:Dimension(unit = Dimension.DP) Int.dp
    get() = (this * resources.displayMetrics.density).toInt()

context(Context)
@get:Px
inline val @receiver:Dimension(unit = Dimension.DP) Float.dp
    get() = this * resources.displayMetrics.density

/**
 * Assigning attributes back through the setter is what makes the window apply the change; below
 * API 28 the mode is left untouched.
 */
fun Window.layoutInCutout() {
    attributes.also {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            it.layoutInDisplayCutoutMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                } else {
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
        }
    }.also { attributes = it }
}

fun View.onClick(
    debounce: Long = 500,
    block: suspend () -> Unit
) {
    setOnClickListener(
        OptionalClickListener(debounce) {
            // Each accepted click starts block in a new coroutine in viewScope.
            viewScope.launch {
                block()
            }
        }
    )
}

/**
 * Same as the two-argument overload with a debounce value of 500.
 */
fun View.onClick(block: suspend () -> Unit) = onClick(500, block)

fun View.fadeIn(
    duration: Long = 100, onEnd: (() -> Unit)? = null
) {
    // Starting at alpha 0 and visible makes the fade show even if the view was hidden.
    alpha = 0f
    visibility = View.VISIBLE
    animate()
        .alpha(1f)
        .setDuration(duration)
        .withEndAction {
            visibility = View.VISIBLE
            onEnd?.invoke()
        }
        .start()
}

fun View.fadeOut(
    duration: Long = 100, onEnd: (() -> Unit)? = null
) {
    alpha = 1f
    animate()
        .alpha(0f)
        .setDuration(duration)
        .withEndAction {
            // The view is set to GONE only at the end, so it stays visible while fading.
            visibility = View.GONE
            onEnd?.invoke()
        }
        .start()
}

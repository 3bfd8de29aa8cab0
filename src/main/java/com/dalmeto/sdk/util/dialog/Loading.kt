/*
 * Shows a spinning-icon loading dialog in a small dark rounded window that can dismiss itself
 * after an optional timeout. onCreate builds the icon view and window background. onStart starts
 * an endless one-second rotation of the icon drawable and arms the timeout, and onStop stops both.
 * Show, dismiss and cancel are launched as coroutines rather than called directly. getInstance
 * lets suspend code build the dialog on the main thread.
 */
package com.dalmeto.sdk.util.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.co.MainSafe
import com.dalmeto.sdk.util.ui.adapt
import com.dalmeto.sdk.util.ui.dp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Loading(
    context: Context,
    cancelable:Boolean = false,
    private val icon: Int = R.drawable.pppc_util_loading,
    private val timeout:Long? = null,
    private val dimAmount:Float = 0.5f,
) : Dialog(context.adapt(390),android.R.style.Theme_Holo_Dialog_NoActionBar) {
    /**
     * Lazy, so the drawable is fetched once on first use in onCreate; the ImageView and the
     * animator in onStart must hold this same instance for the rotation to be visible.
     */
    private val drawable by lazy { RotationDrawable.get(icon) }
    private var animator: ObjectAnimator? = null
    // Its own handler, as the window's is gone once the dialog leaves the screen.
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val dismissTask = Runnable { dismiss() }
    private val Int.dp:Int get() = context.dp(this)
    private val Float.dp:Int get() = context.dp(this)
    /**
     * The getter builds a new scope on each access, and no job is kept, so launched calls are
     * never cancelled from here.
     */
    private val scope get() = CoroutineScope(Dispatchers.MainSafe)

    init {
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val img: View = ImageView(context).apply {
            setImageDrawable(drawable)
        }
        window?.apply {
            setBackgroundDrawable(GradientDrawable().also { gd ->
                gd.setColor(0xff333333.toInt())
                gd.cornerRadius = 8f
                gd.setStroke(0, 0xffff0000.toInt())
            })
            setDimAmount(dimAmount)
        }

        // Sizes go through context.dp: a 31×31 icon with 12 horizontal and 6.5 vertical margins.
        val param = FrameLayout.LayoutParams(31.dp,31.dp);
        param.setMargins(12.dp, 6.5f.dp, 12.dp, 6.5f.dp)
        setContentView(img, param)
    }

    override fun onStart() {
        super.onStart()
        // Cancelling first means a repeated onStart never leaves two animators driving the same
        // drawable.
        animator?.cancel();
        animator = ObjectAnimator.ofFloat(drawable, "rotation", 0f, 360f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
        timeout?.let { to ->
            timeoutHandler.removeCallbacks(dismissTask)
            timeoutHandler.postDelayed(dismissTask,to);
        }
    }

    override fun onStop() {
        super.onStop()
        animator?.cancel()
        // Without this, a dialog stopped early could still be dismissed later by the old timer.
        timeoutHandler.removeCallbacks(dismissTask)
    }

    override fun show() {
        // Show, dismiss and cancel run through scope so the Dialog call happens on
        // Dispatchers.MainSafe, not the caller's thread.
        scope.launch {
            super.show()
        }
    }

    override fun dismiss() {
        scope.launch {
            super.dismiss()
        }
    }

    override fun cancel() {
        scope.launch {
            super.cancel()
        }
    }

    companion object {
        suspend fun getInstance(
            context: Context,
            cancelable:Boolean = false,
            icon: Int = R.drawable.pppc_util_loading,
            timeout:Long? = null,
            dimAmount:Float = 0.5f,
        ): Loading = withContext(Dispatchers.Main.immediate) {
            // Main.immediate runs the constructor on the main thread and skips a re-dispatch when
            // the caller is already there.
            Loading(context, cancelable,icon, timeout,dimAmount)
        }
    }
}

/*
 * Shows one announcement view at a time and cross-fades to the next item on a five second timer or
 * a sideways swipe. Touches are tracked in dispatchTouchEvent: a down stops the timer, moves
 * record the offset, and an up or cancel restarts the timer and, past 50 pixels sideways, steps
 * the index. Every switch runs through the private onItemSelected, which wraps the index, binds a
 * fresh holder, swaps the views and then calls the listener set through the public onItemSelected.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.dalmeto.sdk.cloud.util.log.Clog
import kotlin.math.abs

class AnnouncementBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Assigning an adapter shows its first item at once; a null or empty adapter changes nothing.
     */
    var adapter: BannerAdapter? = null
        set(value) {
            field = value
            onItemSelected(0)
        }
    var currentItem: Int = 0
        set(value) {
            // Skips a value already set; the wrapped index written back by onItemSelected is not shown again.
            if (field == value)
                return
            field = value
            // The selecting flag stops the write-back from onItemSelected from building the view a
            // second time.
            if (!selecting) onItemSelected(field)
        }

    private var onItemSelected: ((position: Int) -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var distanceX = 0f
    private var distanceY = 0f
    private val thresholds = 50
    /**
     * Set when a gesture ends after moving 10 pixels or more; intercepting then gives children a
     * cancel instead of the up, so no click fires.
     */
    private var consumeEvent: Boolean = false
    private var selecting = false
    /**
     * Stops one gesture being handled twice when leaving the bounds ends it before the real up
     * arrives.
     */
    private var gestureEnded = false
    private val interval = 5_000L
    private val handler = Handler(Looper.getMainLooper())

    fun onItemSelected(block: (position: Int) -> Unit) {
        onItemSelected = block
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val handler = when (event.action) {
            MotionEvent.ACTION_DOWN -> actionDown(event)
            MotionEvent.ACTION_MOVE -> actionMove(event)
            MotionEvent.ACTION_UP -> actionUp()
            MotionEvent.ACTION_CANCEL -> actionUp()
            else -> false
        }
        // When a swipe switched items the superclass is skipped, so children never see that up.
        return handler || super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return consumeEvent || super.onInterceptTouchEvent(ev)
    }

    private fun actionDown(event: MotionEvent): Boolean {
        consumeEvent = false
        gestureEnded = false
        downX = event.x
        downY = event.y
        distanceX = 0f
        distanceY = 0f
        stopLoop()
        return false
    }

    private fun actionUp(): Boolean {
        Clog.i("distance = $distanceX, thresholds=$thresholds")
        if (gestureEnded) return false
        gestureEnded = true
        startLoop()
        // Movement under 10 pixels on both axes counts as a tap and is left to the children.
        if (abs(distanceX) < 10f && abs(distanceY) < 10f) {
            return false
        }

        consumeEvent = true
        return if (abs(distanceY) > abs(distanceX)) {
            false
        } else {
            if (abs(distanceX) >= thresholds) {
                // For example distanceX = 80, a drag to the right, shows the previous item; -80
                // shows the next.
                if (distanceX > 0) {
                    onItemSelected(currentItem - 1)
                } else {
                    onItemSelected(currentItem + 1)
                }
                true
            } else {
                false
            }
        }
    }

    private fun onItemSelected(position: Int) {
        val adapter = adapter?.takeIf { it.getItemCount() > 0 } ?: return
        // Wraps the index in both directions: with 3 items, 3 becomes 0 and -1 becomes -1 + 3 = 2.
        var currentTab = position % adapter.getItemCount()
        if (currentTab < 0) {
            currentTab += adapter.getItemCount()
        }
        Clog.i("distance onItemSelected= $currentTab")
        val vt = adapter.getItemViewType(currentTab)
        val vh = adapter.onCreateViewHolder(this, vt)

        // Drops every child but the newest at once, so views left from earlier switches do not
        // pile up.
        repeat(childCount - 1) {
            removeView(getChildAt(0))
        }
        val old = getChildAt(0)
        old?.let {
            fadeOutThenRemove(it)
        }
        adapter.onBindViewHolder(vh, currentTab)
        addView(vh.itemView)
        fadeIn(vh.itemView)

        selecting = true
        this.currentItem = currentTab
        selecting = false
        this.onItemSelected?.invoke(currentTab)
        // Each switch, whether by swipe, timer or setter, restarts the full interval.
        startLoop()
    }

    private fun actionMove(event: MotionEvent): Boolean {
        distanceX = event.x - downX
        distanceY = event.y - downY
        // Leaving the view's bounds ends the gesture as if the finger were lifted.
        if (!isInside(event)) {
            actionUp()
        }
        return false
    }

    fun startLoop() {
        stopLoop()
        handler.postDelayed(
            {
                // Goes through the currentItem setter, which ends in startLoop again and so keeps
                // the rotation going.
                currentItem = (currentItem + 1)
            },
            interval
        )
    }

    fun stopLoop() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    private fun isInside(event: MotionEvent): Boolean {
        return 0f <= event.x && event.x <= width && 0f <= event.y && event.y <= height
    }

    private fun fadeOutThenRemove(view: View) {
        view.alpha = 1f
        // Cancels the fade if the view is detached before it ends.
        view.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                view.animate()?.cancel()
            }
        })
        view.animate()
            .alpha(0.8f)
            .setDuration(500)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                removeView(view)
            }
            .start()
    }

    private fun fadeIn(view: View) {
        view.alpha = 0f
        view.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                view.animate()?.cancel()
            }
        })
        view.animate()
            .alpha(1f)
            .setInterpolator(LinearInterpolator())
            .setDuration(500)
            .start()
    }

}

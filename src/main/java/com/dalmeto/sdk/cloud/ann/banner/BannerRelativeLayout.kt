/*
 * Forwards each touch event it sees to one registered callback without consuming it; every
 * override still returns the RelativeLayout result. The callback is invoked from dispatch,
 * intercept and onTouchEvent, so one event can reach it more than once.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

class BannerRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var onInterceptTouchEvent: ((MotionEvent) -> Unit)? = null

    /**
     * 監聽所有經過此佈局的觸控事件
     */
    fun listenTouchEvent(block: (MotionEvent) -> Unit) {
        // Replaces any earlier callback; only one listener is kept.
        this.onInterceptTouchEvent = block
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            onInterceptTouchEvent?.invoke(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            onInterceptTouchEvent?.invoke(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            onInterceptTouchEvent?.invoke(event)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Edges count as inside; x and y are relative to this layout, from 0 to width and 0 to height.
     */
    fun MotionEvent.isInside(): Boolean {
        return 0f <= this.x && this.x <= width &&
                0f <= this.y && this.y <= height
    }
}

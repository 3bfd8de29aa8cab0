package com.dalmeto.sdk.util.dialog

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

internal class LeftSheet(
    val onSlideOut: Runnable,
) : View.OnTouchListener {

    private var initialX: Float = 0f
    private var isDragging: Boolean = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = event.rawX // Store the initial touch X position
                isDragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // This is positive when the finger moves left. For example, going from 400 to 250
                // gives 150.
                val moveX = initialX - event.rawX
                val touchSlop = ViewConfiguration.get(v.context).scaledTouchSlop
                isDragging = Math.abs(moveX) > touchSlop

                if (moveX > 0) {
                    // If the user is dragging left, translate the view
                    v.translationX = -moveX
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                val moveX = initialX - event.rawX
                if (isDragging) {  // Dismiss the dialog if the user dragged enough
                    // A width of 300 with moveX 180 gives 0.6, so the sheet slides out.
                    if (moveX / v.width > 0.5f) {
                        // Dragged past half the width, slide the view out
                        v.animate().translationX(-v.width.toFloat())
                            .setDuration(200)
                            .withEndAction(onSlideOut)
                            .start()
                    } else {
                        // Otherwise, reset the view position
                        v.animate().translationX(0f)
                            .setDuration(200)
                            .start()
                    }
                } else {
                    // A short gesture is passed to the view's click handling.
                    v.performClick()
                }
                return true
            }
        }
        // Other actions, including cancel, are not consumed and leave any current translation in
        // place.
        return false
    }

}

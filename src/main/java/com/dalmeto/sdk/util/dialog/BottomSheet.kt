package com.dalmeto.sdk.util.dialog

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * @param onSlideOut This will be called when slide-out animation has ended
 */
internal class BottomSheet(val onSlideOut: Runnable) : View.OnTouchListener {
    private var initialY: Float = 0.toFloat()
    private var isDragging: Boolean = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY = event.rawY // Store the initial touch Y position
                isDragging = false
                // Consuming DOWN is what brings the later MOVE and UP events to this listener.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val moveY = event.rawY - initialY
                val touchSlop = ViewConfiguration.get(v.context).scaledTouchSlop
                // This is recomputed on every move, so returning inside the slop before release
                // counts as a tap.
                isDragging = Math.abs(moveY) > touchSlop

                val contentView = v
                if (moveY > 0) {
                    // If the user is dragging down, translate the view
                    contentView.translationY = moveY
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                val moveY = event.rawY - initialY

                if (isDragging) {  // Dismiss the dialog if the user dragged enough
                    // Dismisses past half the height. For example, 300 px of drag on a 500 px view
                    // gives 0.6, so the sheet slides out.
                    if (moveY / v.height > 0.5f) {
                        v.animate().translationY(v.height.toFloat())
                            .setDuration(200)
                            .withEndAction(onSlideOut)
                            .start()
                    } else {
                        // Otherwise, reset the view position
                        v.animate().translationY(0f)
                            .setDuration(200)
                            .start()
                    }
                } else {
                    // A short gesture is treated as a click so the view's click listeners still
                    // fire.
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

/*
 * Runs the wrapped action only if at least interval milliseconds have passed since the last click
 * that was let through.
 */
package com.dalmeto.sdk.cloud.floatball

import android.view.View

class DebouncedOnClickListener(
    private val interval: Long = 1000L,
    private val onClickAction: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // Dropped clicks leave lastClickTime unchanged: with 1000 ms, clicks at t, t+600 and
        // t+1100 run only at t and t+1100.
        if (currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            onClickAction(v)
        }
    }
}

/*
 * A click listener with optional debounce; lastClickAt starts at 0, so a first click is rejected
 * only within debounce ms of boot.
 */
package com.dalmeto.sdk.util.internal.view

import android.os.SystemClock
import android.view.View
import com.dalmeto.sdk.util.internal.UtilLog

/**
 * Ignores clicks arriving within [debounce] milliseconds of the last accepted one; 0 or less accepts all.
 */
class OptionalClickListener(
    private val debounce: Long,
    private val block: () -> Unit,
) : View.OnClickListener {

    @Volatile
    private var lastClickAt = 0L

    override fun onClick(v: View) {
        if (debounce > 0 && SystemClock.elapsedRealtime() - lastClickAt < debounce) {
            UtilLog.w("debounce $debounce on $v")
            return
        }
        // The time is set only for an accepted click; with debounce 500, clicks at 1000 and 1300
        // ms keep only the first.
        lastClickAt = SystemClock.elapsedRealtime()
        block()
    }
}

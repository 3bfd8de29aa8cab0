package com.dalmeto.sdk.cloud.internal.util

import android.os.SystemClock
import android.view.View
import com.dalmeto.sdk.cloud.util.log.Clog

/**
 * Click listener that ignores clicks arriving within [debounce] milliseconds of the last accepted one.
 */
class OptionalClickListener(
        private val debounce: Long,
        private val block: (view: View) -> Unit
) : View.OnClickListener {

    @Volatile
    private var lastClickAt: Long = 0L

    override fun onClick(v: View) {
        // A debounce of zero or less disables filtering. Rejected clicks leave lastClickAt
        // unchanged, so the window runs from the last accepted click.
        if (debounce > 0 && (SystemClock.elapsedRealtime() - lastClickAt) < debounce) {
            Clog.w("debounce ${debounce} on ${v} ")
            return
        }
        lastClickAt = SystemClock.elapsedRealtime()

        block(v)
    }
}

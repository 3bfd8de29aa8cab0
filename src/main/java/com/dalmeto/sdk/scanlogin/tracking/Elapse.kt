/*
 * Times tracking events on elapsedRealtime, which keeps counting through sleep and ignores
 * wall-clock changes.
 */
package com.dalmeto.sdk.scanlogin.tracking

import android.os.SystemClock

/**
 * A start time on the elapsed-realtime clock; [elapsedSeconds] is the whole seconds since it.
 */
internal class Elapse private constructor(private val start: Long) {

    /**
     * Integer division truncates, so 2999 ms gives 2.
     */
    fun elapsedSeconds(): Long = (SystemClock.elapsedRealtime() - start) / 1000

    companion object {
        fun now() = Elapse(SystemClock.elapsedRealtime())
    }
}

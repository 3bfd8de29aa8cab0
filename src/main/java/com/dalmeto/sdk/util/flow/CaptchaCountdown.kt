/*
 * A process-wide 60-second countdown. active resets a state flow and launches a one-second ticker
 * on GlobalScope, and screens attach to the flow to show the seconds left.
 */
package com.dalmeto.sdk.util.flow

import com.dalmeto.sdk.util.co.DefaultSafe
import com.dalmeto.sdk.util.function.Runnable1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The one wait before another verification code may be sent; shared by every screen that sends codes, so it keeps
 * running when a dialog closes.
 */
object CaptchaCountdown {

    private const val SECONDS = 60

    /**
     * Seconds left, where 0 means idle; as a StateFlow, it gives each new collector the current
     * value at once.
     */
    private val remaining = MutableStateFlow(0)

    @Volatile
    private var ticker: Job? = null

    @JvmStatic
    fun isIdle(): Boolean = remaining.value <= 0

    /**
     * Starts the wait again from 60 seconds; call it when a code was sent.
     */
    @JvmStatic
    fun active() {
        // The old ticker is cancelled first, so a second send restarts from 60 instead of running
        // two tickers.
        ticker?.cancel()
        remaining.value = SECONDS
        ticker = GlobalScope.launch(Dispatchers.DefaultSafe) {
            while (remaining.value > 0) {
                delay(1000)
                // For example, the value is 60 after active, 59 after one second and 0 after
                // sixty, and then the loop ends.
                remaining.value = remaining.value - 1
            }
        }
    }

    /**
     * Until [scope] ends: [onTick] with the seconds left while waiting, [onFinish] when idle (also at once when
     * nothing is waiting).
     */
    @JvmStatic
    fun attach(scope: CoroutineScope, onTick: Runnable1<Int>, onFinish: Runnable): Job = scope.launch {
        // Runs on the scope's dispatcher; StateFlow skips repeated values, so onFinish fires once
        // each time the count reaches 0.
        remaining.collect { if (it > 0) onTick.run(it) else onFinish.run() }
    }
}

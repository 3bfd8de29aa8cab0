/*
 * Process-wide event bus and initialization gate. send pushes an Event into a shared flow that
 * invoke exposes to collectors. The initialized flag is set elsewhere in the module and releases
 * waitForInitialized and onInitialized. Events are never replayed, so a collector sees only events
 * sent after it subscribes.
 */
package com.dalmeto.sdk.cloud.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object PlatformFlow {
    /**
     * With no replay and five buffer slots dropping the oldest, tryEmit never suspends; once slow
     * collectors leave five events pending, the oldest is discarded.
     */
    private val channel = MutableSharedFlow<Event>(
        replay = 0, extraBufferCapacity = 5, BufferOverflow.DROP_OLDEST,
    )

    internal val initialized = MutableStateFlow(false)

    /**
     * SDK初始化状态
     */
    val initializedState: StateFlow<Boolean> get() = initialized.asStateFlow()

    /**
     * 是否已初始化
     */
    val isInitialized get() = initialized.value

    /**
     * 等待初始化
     *
     * NOTE: 如果已经处于初始化状态，该方法会立即返回
     *
     * @sample
     * ```kotlin
     *
     * viewmodelScope.launch {
     *   PlatformFlow.waitForInitialized()
     *   // ...初始化完成后才会执行到这里的代码
     *
     *   PlatformFlow().collect {
     *     when (it) {
     *       // ...
     *     }
     *   }
     * }
     *
     * ```
     */
    suspend fun waitForInitialized() {
        // Fast path that skips subscribing once initialization is done.
        if (initialized.value) return

        // Suspends until the state flow holds true; cancelling the caller ends the wait.
        initializedState.first { it }
    }

    operator fun invoke(): Flow<Event> = channel.asSharedFlow()

    /**
     * Returns tryEmit's result, which under DROP_OLDEST is true even with no collectors, in which
     * case the event is simply lost.
     */
    fun send(event: Event) = channel.tryEmit(event)
}

fun CoroutineScope.onInitialized(block: suspend () -> Unit) {
    // Launches in the receiver scope, so cancelling that scope before initialization means block
    // never runs.
    launch {
        PlatformFlow.waitForInitialized()
        block()
    }
}

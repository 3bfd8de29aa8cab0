/*
 * Keeps the app's foreground or background state in one shared StateFlow, starting as Background,
 * which callers can read directly or collect.
 */
package com.dalmeto.sdk.cloud.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

enum class AppState {
    Foreground, Background;

    companion object {
        private val appState = MutableStateFlow(Background)

        internal fun tryEmit(state: AppState) = appState.tryEmit(state)

        /**
         * Read-only view, so only tryEmit inside the module can change the state.
         */
        fun asFlow(): Flow<AppState> = appState.asSharedFlow()

        val current: AppState
            get() = appState.value
    }
}

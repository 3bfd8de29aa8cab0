package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.annotation.UiRouter

/**
 * A UI route line: its text and debounce.
 */
internal class RouterAttribute(
    val text: String,
    val uiRouter: UiRouter?,
) {
    /**
     * elapsedRealtime of the last request let through; starts one debounce back, so the first
     * request always passes.
     */
    var lastTrigger: Long = -(uiRouter?.debounce ?: 0L)
}

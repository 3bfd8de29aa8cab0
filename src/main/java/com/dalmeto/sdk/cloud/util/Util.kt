/*
 * Small helpers: one runs a block and discards any Throwable, the other wraps a coroutine
 * continuation so that later resumes are dropped.
 */
package com.dalmeto.sdk.cloud.util

import kotlinx.coroutines.CancellableContinuation

inline fun tryCatch(block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Throwable) {
        // Ignore
    }
}

// Wraps the continuation so that only the first resume is forwarded.
internal fun <T> CancellableContinuation<T>.resumeFirst(): CancellableContinuation<T> {

    return object : CancellableContinuation<T> by this {
        @Volatile
        private var isResumed = false
        /**
         * A resume after the first one returns early instead of reaching the wrapped continuation.
         */
        override fun resumeWith(result: Result<T>) {
            if (isResumed) return
            this@resumeFirst.resumeWith(result)
            isResumed = true
        }
    }
}

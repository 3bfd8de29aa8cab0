/*
 * Coroutine exception handler that only prints the stack trace of an uncaught exception.
 */
package com.dalmeto.sdk.risk.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class RiskCoroutineExceptionHandler : CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }

    /**
     * Using the `CoroutineExceptionHandler` companion as the key lets the coroutine machinery find
     * this element as the context's exception handler.
     */
    override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler
}

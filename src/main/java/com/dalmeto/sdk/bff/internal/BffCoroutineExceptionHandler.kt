/*
 * Sends uncaught coroutine exceptions to BffLog.w as warnings, registered under the standard
 * CoroutineExceptionHandler key.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.BffLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal object BffCoroutineExceptionHandler : CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*> get() = CoroutineExceptionHandler
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        BffLog.w(null, exception)
    }
}

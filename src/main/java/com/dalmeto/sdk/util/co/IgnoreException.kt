/*
 * Exception handler that prints each uncaught coroutine exception's stack trace and does nothing
 * else.
 */
package com.dalmeto.sdk.util.co

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.CoroutineContext

object IgnoreException: CoroutineExceptionHandler {
    /**
     * Uses the standard handler key, so a context lookup finds this object as its exception
     * handler.
     */
    override val key: CoroutineContext.Key<*> = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}

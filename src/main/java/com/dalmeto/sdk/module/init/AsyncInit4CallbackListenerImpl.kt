/*
 * Adapts a callback-style init listener to the suspend AsyncInitListener: onAsyncInit suspends
 * until the wrapped listener calls onSuccess or onError, then returns or rethrows that error.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 异步的Listener方法适配到suspend。
 */
class AsyncInit4CallbackListenerImpl(
    private val listener: InitService.AsyncInit4CallbackListener
) : InitService.AsyncInitListener {

    override suspend fun onAsyncInit(config: Map<String, Any>?) {
        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit suspend")
        // The success data is discarded; calling the callback more than once makes resume throw
        // IllegalStateException.
        suspendCancellableCoroutine<Any?> {
            listener.onAsyncInit4Callback(config, object : InitService.AsyncInitCallback {
                override fun onSuccess(data: Any?) {
                    it.resume(data)
                }
                override fun onError(tr: Throwable) {
                    it.resumeWithException(tr)
                }
            })
        }
        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit resume")
    }
}

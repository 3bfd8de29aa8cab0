/*
 * Holds shared coroutine helpers and the update-check flow, which calls the request, emits the
 * upgrade info only for forced updates, and retries failed requests.
 */
package com.dalmeto.sdk.cloud.flow

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.splash.UpgradeInfo
import com.dalmeto.sdk.cloud.splash.forceUpdate
import com.dalmeto.sdk.cloud.util.log.Clog
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

// 全局的CoroutineScope
val GlobalScope = CoroutineScope(EmptyCoroutineContext)


/**
 * Sends each value of this flow into another collector, such as a flow builder, and returns once
 * this flow completes.
 */
suspend fun <T> Flow<T>.collectTo(collector: FlowCollector<T>) =
    collect { value -> collector.emit(value) }

internal fun checkAppUpdate(
    maxRetry: Int = 5,
    creator: suspend () -> Result<UpgradeInfo>,
): Flow<Event> = flow<Event> {
    creator().let {
        val info = it.data
        Clog.d(info.toString())
        // 请求出错时抛出异常以触发重试
        if (it.error) {
            // retryWhen retries only this exception type, so any other failure skips retrying and
            // goes straight to catch.
            throw IllegalStateException()
        }
        if (info != null && it.forceUpdate) {
            emit(Event.Data(info))
        }
    }
}.retryWhen { cause, attempt ->
    cause is IllegalStateException && attempt < maxRetry
}.catch {
    // Reached after maxRetry retries (six calls with the default 5) or on any other upstream
    // error; the exception becomes a Retry event.
    emit(Event.Retry(maxRetry))
}.buffer()

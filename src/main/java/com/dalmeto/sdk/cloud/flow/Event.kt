/*
 * Defines the events passed through the SDK's flows: data results, network errors, used-up
 * retries, and show or hide switches for screens and loading.
 */
package com.dalmeto.sdk.cloud.flow

sealed interface Event {
    data class Data<out T>(val data: T) : Event
    data class NetError(val code: Int, val info: String? = null) : Event
    data class Retry(val max: Int) : Event

    data class Protocol(val show: Boolean) : Event
    data class AppUpdate(val show: Boolean) : Event
    data class Splash(val show: Boolean) : Event

    // loading显示事件
    data class Loading(val show: Boolean) : Event
}

/*
 * Closed set of main-screen events: plain markers, plus events carrying a message, a loading flag,
 * or a code with error text.
 */
package com.dalmeto.sdk.cloud.module.main

sealed interface MainEvent {

    data object Maintaining : MainEvent
    data class PaySuccess(val message: String) : MainEvent
    data object NoDuration : MainEvent
    data object MobileNetwork : MainEvent
    data class Loading(val show: Boolean) : MainEvent
    data class Toast(val message: String?) : MainEvent
    data class NetError(val message: String?) : MainEvent
    data class RouterError(val code: Int, val error: String?) : MainEvent

}

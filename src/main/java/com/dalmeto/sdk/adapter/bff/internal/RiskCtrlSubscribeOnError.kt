package com.dalmeto.sdk.adapter.bff.internal

/**
 * Suspends the caller while errorChannel cannot accept the code.
 */
internal suspend fun onError(errorCode: String) {
    RiskCtrlSubscribe.errorChannel.send(errorCode)
}

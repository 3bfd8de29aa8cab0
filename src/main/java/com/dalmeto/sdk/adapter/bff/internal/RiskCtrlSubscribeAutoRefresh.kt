package com.dalmeto.sdk.adapter.bff.internal

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

/**
 * Debounce runs before filter, so resubscribing happens only when the last code in a 2 s burst is
 * "10001". Without a receipt the event is dropped.
 */
@OptIn(FlowPreview::class)
internal suspend fun autoRefresh() = RiskCtrlSubscribe.errorFlow
    .debounce(2_000)
    .filter { it == "10001" }
    .collect {
        val receipt = getReceipt() ?: return@collect
        subscribeMessage(true, receipt)
    }

/*
 * Fans one check's start and end out to the current listeners, pairing them by a fixed id.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import okhttp3.Response

/**
 * The dispatcher of one check: passes its start and end to every [RiskCtrl.riskEventListener]
 * under one id. Each listener runs at once in a child of [scope], so a failing listener is reported
 * there and does not break the check.
 */
internal class RiskEventProxyImpl(private val scope: CoroutineScope) : RiskEventDispatcher {

    /**
     * Chosen once per instance, so both calls from this dispatcher carry the same id.
     */
    private val id = UUID.randomUUID().toString()

    private fun each(block: RiskEventListener.() -> Unit) {
        // toList takes a copy, so listeners added or removed while the loop runs do not disturb
        // it.
        RiskCtrl.riskEventListener.toList().forEach {
            // UNDISPATCHED runs each listener right away on the calling thread up to its first
            // suspension. The hooks are plain functions, so each has finished before the next one
            // starts.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { it.block() }
        }
    }

    fun onHandleStart(response: Response?, result: Result<Map<String, Any?>>) = each {
        onHandleStart(id, response, result)
    }

    fun onHandleEnd(result: Result<Map<String, Any?>>) = each {
        onHandleEnd(id, result)
    }
}

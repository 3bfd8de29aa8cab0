/*
 * Start and end hooks of a risk check. onHandleStart gets the HTTP response, which may be null,
 * and the risk result; onHandleEnd gets what the check returned.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import okhttp3.Response

/**
 * Told when a risk check starts and how it ended; [id] pairs the two calls of one check.
 */
interface RiskEventListener {
    fun onHandleStart(id: String, response: Response?, result: Result<Map<String, Any?>>)

    fun onHandleEnd(id: String, handleResult: Result<Map<String, Any?>>)
}

/**
 * Empty implementation of both hooks, for subclasses that need only one.
 */
open class SimpleRiskEventListener : RiskEventListener {
    override fun onHandleStart(id: String, response: Response?, result: Result<Map<String, Any?>>) {}

    override fun onHandleEnd(id: String, handleResult: Result<Map<String, Any?>>) {}
}

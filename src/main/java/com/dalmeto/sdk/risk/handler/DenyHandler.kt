/*
 * RcHandler for the deny code: handle runs denyResult on Dispatchers.Main and returns its result,
 * and the suspending caller waits until it finishes.
 */
package com.dalmeto.sdk.risk.handler

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Code 2206: the request is refused; the user can only close the notice, and the check fails.
 */
class DenyHandler : RcHandler, RiskEventDispatcherHolder {

    /**
     * One nullable field serves both interfaces' dispatcher property; it stays null until set.
     */
    override var dispatcher: RiskEventDispatcher? = null

    override suspend fun handle(result: Result<Map<String, Any?>>): Result<Map<String, Any?>> =
        withContext(Dispatchers.Main) { denyResult(result) }
}

/*
 * Contract of a risk-code handler: a Factory maps a code to an RcHandler or to null, and the
 * handler's suspend handle turns the risk result into the final result.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result

/**
 * Handles one risk code: shows the check it asks for and answers with the outcome. A success makes
 * the interceptor send the original request again; any other result is returned in its place.
 */
interface RcHandler {

    /**
     * Nullable sink for the events of the dialogs this handler shows.
     */
    var dispatcher: RiskEventDispatcher?

    suspend fun handle(result: Result<Map<String, Any?>>): Result<Map<String, Any?>>

    /**
     * Gives the handler for a risk code, or null when this factory does not handle it.
     */
    abstract class Factory {
        abstract fun create(code: Int): RcHandler?
    }
}

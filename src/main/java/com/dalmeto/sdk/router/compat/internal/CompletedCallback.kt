/*
 * Wraps a callback so that a completion hook runs after whichever of its two methods fires.
 */
package com.dalmeto.sdk.router.compat.internal

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterResponse

/**
 * Forwards to [delegate], then runs [onComplete] once the request has an answer.
 */
internal class CompletedCallback(
    private val delegate: Callback,
    private val onComplete: () -> Unit,
) : Callback {

    override fun onResponse(response: RouterResponse) {
        try {
            delegate.onResponse(response)
        } finally {
            onComplete()
        }
    }

    override fun onFailure(e: Throwable) {
        try {
            delegate.onFailure(e)
        } finally {
            onComplete()
        }
    }
}

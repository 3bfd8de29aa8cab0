/*
 * Adapts a Kotlin lambda to the Callback interface for one request, so success and failure both
 * end in the same block.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse

/**
 * Hands every answer to [block]; a failure becomes a ret -1 answer carrying the exception.
 */
internal class CallbackImpl(
    private val request: RouterRequest,
    private val block: (RouterResponse) -> Unit,
) : Callback {

    override fun onResponse(response: RouterResponse) {
        block(response)
    }

    override fun onFailure(throwable: Throwable) {
        // Builds the failure from the request given at construction; msg and data stay null and
        // the timestamp is taken now.
        block(RouterResponse.Builder().request(request).ret(-1).exception(throwable).build())
    }
}

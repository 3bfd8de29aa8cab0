/*
 * Adapts a suspend lambda to InitService.AsyncInitListener; onAsyncInit suspends for as long as
 * the lambda does.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService

/**
 * A suspend lambda registered with onAsyncInit; a missing config reaches it as an empty map.
 */
internal class LambdaAsyncListener(
    private val onInit: suspend (Map<String, Any>) -> Unit,
) : InitService.AsyncInitListener {
    override suspend fun onAsyncInit(config: Map<String, Any>?) {
        onInit(config ?: emptyMap())
    }
}

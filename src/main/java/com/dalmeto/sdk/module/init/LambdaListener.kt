/*
 * Adapts a plain lambda to InitService.OnInitListener: onInit hands the config straight through,
 * and the lambda stays public as onInit.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService

/**
 * A lambda registered with onInitSticky; InitInternal unwraps it to read the lambda's Task.
 */
internal class LambdaListener(val onInit: (Map<String, Any>) -> Unit) : InitService.OnInitListener {
    override fun onInit(config: Map<String, Any>) {
        onInit.invoke(config)
    }
}

/*
 * A single-method contract: handle the request and answer through callback; the throws clause lets
 * Java implementations throw checked exceptions.
 */
package com.dalmeto.sdk.router.compat

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest

/**
 * A handler of one @XRouter api, declared as a nested class of a RouterAdapterImplXSDK.
 */
fun interface XRouterRunnable {
    @Throws(Exception::class)
    fun run(request: RouterRequest, callback: Callback)
}

/*
 * Registration is per instance, while the InitService is one instance shared by all subclasses
 * through the companion.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.core.service.InitService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A router that is also an init task: it registers itself with the InitService before the first
 * request it sees (the game init request among them), like the routers that register a listener
 * on their first preAccept.
 */
abstract class InitServiceRouter : SimpleRouter(), InitService.OnInitListener {

    private val registered = AtomicBoolean(false)

    fun getService(): InitService = service

    override fun preAccept(request: RouterRequest) {
        // compareAndSet lets exactly one of concurrent first requests register.
        if (registered.compareAndSet(false, true)) {
            service.onInitSticky(this)
        }
    }

    companion object {
        /**
         * Resolved from XServiceManager on first access, not when the class loads.
         */
        val service: InitService by lazy {
            XServiceManager.getService(InitService::class.java)
        }
    }
}

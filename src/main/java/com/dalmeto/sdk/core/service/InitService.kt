/*
 * The service that init work hooks into, offering plain listeners, suspend listeners and
 * callback-style async listeners. It also exposes the init config, the route params and a version,
 * and takes extras put by name.
 */
package com.dalmeto.sdk.core.service

import java.io.Serializable

/**
 * Runs the registered init tasks, in their declared dependency order, when the game init route
 * arrives.
 */
interface InitService : XService {

    val configMap: Map<String, Any>?

    val configText: String?

    val version: String

    val routerParams: Map<String, Any>

    fun onInitSticky(listener: OnInitListener)

    fun onInitSticky(onInit: (Map<String, Any>) -> Unit)

    fun onAsyncInit(listener: AsyncInitListener)

    fun onAsyncInit(onInit: suspend (Map<String, Any>) -> Unit)

    /**
     * The callback form of async init can be implemented from Java, which cannot implement the
     * suspend form directly; the listener reports through AsyncInitCallback.
     */
    fun onAsyncInit(listener: AsyncInit4CallbackListener)

    fun putExtra(name: String, value: Serializable?)

    interface OnInitListener {
        fun onInit(config: Map<String, Any>)
    }

    interface AsyncInitListener {
        /**
         * Unlike OnInitListener, both async listener kinds may receive a null config.
         */
        suspend fun onAsyncInit(config: Map<String, Any>?)
    }

    interface AsyncInit4CallbackListener {
        fun onAsyncInit4Callback(config: Map<String, Any>?, callback: AsyncInitCallback)
    }

    interface AsyncInitCallback {
        fun onSuccess(data: Any?)

        fun onError(tr: Throwable)
    }
}

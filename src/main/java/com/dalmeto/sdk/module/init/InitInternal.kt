/*
 * Implements InitService as a singleton that turns every registered init listener or lambda into
 * an InitTask and hands it to InitTaskManager, which orders tasks by their declared dependencies.
 * Sticky sync registrations are also run at once when a config map is already present. Extra
 * serializable values go into a concurrent map.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.core.service.InitService.AsyncInit4CallbackListener
import com.dalmeto.sdk.core.service.InitService.AsyncInitListener
import com.dalmeto.sdk.core.service.InitService.OnInitListener
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

internal object InitInternal : InitService {

    override var configMap: Map<String, Any>? = null

    override var configText: String? = null

    override var version: String = "0"

    override var routerParams: Map<String, Any> = emptyMap()

    val extra: MutableMap<String, Serializable> = ConcurrentHashMap()

    override fun onInitSticky(listener: OnInitListener) {
        // LambdaListener is unwrapped so that InitTask's lambda constructor searches the lambda's
        // own class methods for a Task annotation.
        if (listener is LambdaListener) {
            InitTaskManager.addTask(InitTask(listener.onInit))
        } else {
            InitTaskManager.addTask(InitTask(listener))
        }
        // Sticky behaviour: if configMap is already set, the listener also runs right away on the
        // caller's thread, as well as being queued; while configMap is null, only the queued task
        // remains.
        configMap?.let(listener::onInit)
    }

    override fun onInitSticky(onInit: (Map<String, Any>) -> Unit) {
        onInitSticky(LambdaListener(onInit))
    }

    override fun onAsyncInit(listener: AsyncInitListener) {
        InitTaskManager.addTask(InitTask(listener))
    }

    override fun onAsyncInit(onInit: suspend (Map<String, Any>) -> Unit) {
        InitTaskManager.addTask(InitTask(onInit))
    }

    override fun putExtra(name: String, value: Serializable?) {
        // Null values are ignored, so an existing entry under that name is kept and not removed.
        if (value == null) return
        extra[name] = value
    }

    override fun onAsyncInit(listener: AsyncInit4CallbackListener) {
        InitTaskManager.addTask(InitTask(listener))
    }
}

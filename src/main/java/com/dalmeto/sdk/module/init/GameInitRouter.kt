/*
 * Handles the game init API: the first request reads the bundled init.json into InitInternal, then
 * runs the tasks named by InitTaskManager in its computed order inside a coroutine, calling each
 * task's synchronous listener and then awaiting its suspend listener on the IO dispatcher. The
 * resulting response is cached in successResponse so later requests are answered immediately; any
 * other API is passed to SimpleRouter.
 */
package com.dalmeto.sdk.module.init

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.gson.convert
import java.io.InputStreamReader
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.io.readText
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableMap

/**
 * 初始化路由。
 * 一个进程只初始化一次。
 */
class GameInitRouter : SimpleRouter() {

    /**
     * The coroutine starts on Main when accept is called on the main thread, otherwise on IO, so
     * the final onResponse runs on a matching kind of thread.
     */
    private fun getCurrentContext(): CoroutineContext {
        // 根据当前线程选择CoroutineContext
        if (Looper.myLooper() == Looper.getMainLooper())
            return Dispatchers.Main
        else
            return Dispatchers.IO
    }

    /**
     * Volatile so a response written from the coroutine is visible to accept on any thread; it
     * stays null until one init run succeeds.
     */
    @Volatile
    internal var successResponse: RouterResponse? = null

    companion object {
        const val API_INIT = "papersdk://api/game/init"
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            API_INIT -> {
                var response = successResponse
                if (response == null) {
                    // Uncaught failures in the coroutine, such as a non-reflective onInit
                    // exception or an error rethrown by an async listener, are logged and sent to
                    // onFailure; successResponse stays null so a later request runs init again.
                    val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                        override fun handleException(context: CoroutineContext, exception: Throwable) {
                            Ilog.w(msg = null, tr = exception)
                            callback.onFailure(exception)
                        }
                    }
                    GlobalScope.launch(getCurrentContext() + handler) {
                        val config = withContext(Dispatchers.IO) {
                            parseInitConfiguration(request)
                        }
                        //获取初始化任务的完成顺序
                        val sequence = InitTaskManager.getRevertPostOrder()
                        Ilog.d("task table:\n${InitTaskManager.graph}")
                        Ilog.d("task order: $sequence")
                        // Tasks run strictly one after another: each suspend listener is awaited
                        // before the next task starts.
                        for (name in sequence) {
                            Ilog.d("init task: $name")
                            val task = InitTaskManager.get(name)
                            if (task != null) {
                                // Only ReflectiveOperationException is tolerated here; any other
                                // exception aborts the remaining tasks via the handler.
                                try {
                                    task.listener?.onInit(config)
                                } catch (e: ReflectiveOperationException) {
                                    Ilog.w("task of name: $name[${task.msg}] init fail with ${e.message}", e)
                                }
                                val asyncListener = task.asyncListener
                                if (asyncListener != null) {
                                    withContext(Dispatchers.IO) {
                                        asyncListener.onAsyncInit(config)
                                    }
                                }
                            } else {
                                Ilog.w("task of name: $name not found, please check!")
                            }
                        }
                        response = RouterResponse.Builder().request(request).ret(0).data(InitInternal.extra).build()
                        successResponse = response
                        callback.onResponse(response!!)
                    }
                    // Returns true at once; the callback fires when the coroutine finishes.
                    return true
                } else {
                    callback.onResponse(response!!)
                    return true
                }
            }

            else -> {
                return super.accept(request, callback)
            }
        }
    }

    /**
     * 读取配置文件，并进行格式化，然后对[InitInternal]中的成员进行初始化。
     */
    internal fun parseInitConfiguration(request: RouterRequest): Map<String, Any> {
        // Locked on InitInternal so parses do not interleave; fields are cleared first, so a
        // failure while parsing leaves them empty rather than stale.
        synchronized(InitInternal) {
            InitInternal.configMap = null
            InitInternal.configText = null
            InitInternal.routerParams = emptyMap()
            val text: String = try {
                InputStreamReader(
                    application
                        .assets
                        .open("com/dalmeto/component/init.json"),
                    Charsets.UTF_8
                )
                    .readText()
            } catch (t: Throwable) {
                // A missing or unreadable asset falls back to "{}", giving an empty configuration.
                Ilog.d(t.message)
                "{}"
            }

            val taskConfiguration: Map<String, Any> = text.convert(
                object : TypeToken<Map<String, Any>>() {}.type
            ) ?: mutableMapOf()
            // An immutable copy is both stored and returned, so tasks cannot change the shared
            // configuration; configText is re-serialized from the parsed map, not taken from the
            // raw file text.
            val map = taskConfiguration.toImmutableMap()
            InitInternal.configText = JSON.toJSONString(taskConfiguration)
            InitInternal.routerParams = request.params.toMap()
            InitInternal.configMap = map
            Ilog.d(InitInternal.routerParams.json)
            Ilog.d(InitInternal.configText)
            return map
        }
    }
}

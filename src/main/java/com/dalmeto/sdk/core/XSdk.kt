/*
 * Entry point that the host application and the game call into: it forwards Application lifecycle
 * events, sends route requests through the router and returns results to the game as JSON strings.
 * The lifecycle methods set up logging on attach, then call XSpi.checkAndInit before delegating to
 * the IApplicationCallback that XSpi supplies. route parses the params, debounces UI routes per
 * api, then runs preAccept and accept on the IRouter. Its callback runs postAccept, and by default
 * it hands the response to callbackToGame. pushGame sends a response produced outside route along
 * the same path.
 */
package com.dalmeto.sdk.core

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalmeto.sdk.core.api.GameCallback
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.core.api.IApplicationCallback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.CallbackImpl
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.internal.RouterAttribute
import com.dalmeto.sdk.log.XLog
import kotlin.jvm.JvmStatic

object XSdk {

    /**
     * Receives every JSON result string built by callbackToGame; it must be set before any
     * response reaches the game, or callbackToGame throws IllegalArgumentException.
     */
    @JvmStatic
    @Volatile
    var gameCallback: GameCallback? = null

    @Volatile
    private var onApplicationAttached = false

    @Volatile
    private var onApplicationCreated = false

    internal fun checkApplicationInitialized(app: Application) {
        // Runs both lifecycle methods only when neither flag is set yet, so a host that already
        // called onAttachBaseContext or onCreate is not initialized twice.
        if (!onApplicationAttached && !onApplicationCreated) {
            onAttachBaseContext(app, app.baseContext)
            onCreate(app)

            onApplicationAttached = true
            onApplicationCreated = true
        }
    }

    @JvmStatic
    fun onAttachBaseContext(app: Application, base: Context) {
        onApplicationAttached = true

        // prepare logger before everything
        XLog.init()
        // The node passes to android.util.Log only the priorities XLog.shouldPrintLog accepts; the
        // message and the throwable's stack trace are printed as two separate entries.
        XLog.setLogNode { priority, tag, msg, throwable ->
            if (!XLog.shouldPrintLog(priority)) {
                return@setLogNode
            }
            if (msg != null) {
                Log.println(priority, tag, msg)
            }
            if (throwable != null) {
                Log.println(priority, tag, throwable.stackTraceToString())
            }
        }

        // Every lifecycle method calls checkAndInit, so the callbacks resolved through XSpi are
        // ready whichever method the host runs first.
        XSpi.checkAndInit(app)
        applicationCallbacks.onAttachBaseContext(app, base)
    }

    @JvmStatic
    fun onCreate(app: Application) {
        onApplicationCreated = true
        XSpi.checkAndInit(app)
        applicationCallbacks.onCreate(app)
    }

    @JvmStatic
    fun onTerminate(app: Application) {
        XSpi.checkAndInit(app)
        applicationCallbacks.onTerminate(app)
    }

    /**
     * Each of these getters asks XSpi on every access instead of caching the instance.
     */
    @JvmStatic
    val applicationCallbacks: IApplicationCallback
        get() = XSpi.getOrDefault(IApplicationCallback::class.java)

    @JvmStatic
    val routers: IRouter
        get() = XSpi.getOrDefault(IRouter::class.java)

    @JvmStatic
    val activityCallbacks: IActivityCallback
        get() = XSpi.getOrDefault(IActivityCallback::class.java)

    @JvmStatic
    fun pushGame(response: RouterResponse) {
        Clog.d(response.toString())
        // The game is told first and the router's postAccept runs after, the same order that
        // route's callback uses.
        callbackToGame(response)
        routers.postAccept(response)
    }

    private fun callbackToGame(response: RouterResponse) {
        // Builds the content object from ret, msg (falling back to the exception message) and
        // timestamp, then merges the fields of data in flat, so a data field named ret or msg
        // replaces that key.
        val resMap = mapOf<String, Any?>(
            "ret" to response.ret(),
            "msg" to (response.msg() ?: response.exception()?.message),
            "timestamp" to response.timestamp(),
        ).toMutableMap().apply {
            response.data()?.apply {
                val factDataObject = JSON.toJSON(this)
                // Data must serialize to a JSON object; a list or a plain value throws
                // SdkException instead of reaching the game.
                if (factDataObject is JSONObject) {
                    putAll(factDataObject)
                } else {
                    throw SdkException("except response data object, ${factDataObject.javaClass.simpleName} get: $factDataObject")
                }
            }
        }
        val cb = gameCallback ?: throw IllegalArgumentException("GameCallback unspecified")
        // only request params prefixed with "_" are echoed back to the game
        val callbackRes = linkedMapOf<String, Any?>(
            "url" to response.request().api,
        ).apply {
            putAll(response.request().params.filter { it.key.startsWith("_") })
            // Content is a JSON string nested inside the outer JSON, so the game decodes it twice.
            // For example, api login with params {"_id":1,"x":2} gives
            // {"url":"login","_id":1,"content":"{...}"}.
            put("content", JSON.toJSONString(resMap))
        }
        val resStr = JSON.toJSONString(callbackRes)
        cb.onResult(resStr)
    }

    @JvmStatic
    @JvmOverloads
    fun route(api: String, params: String? = null, cb: (RouterResponse) -> Unit = DEFAULT_CALLBACK) {
        val requestBuilder = RouterRequest.Builder().api(api).json(params ?: "{}")
        // Only apis in uiRouterMap are debounced. With debounce 500 and lastTrigger 1000, a call
        // at 1300 is dropped (1500 > 1300), while a call at 1500 passes and moves lastTrigger to
        // 1500.
        uiRouterMap[api]?.apply {
            val router = uiRouter
            if (router != null && lastTrigger + router.debounce > SystemClock.elapsedRealtime()) {
                Clog.d("ignore ui route request:'$api' in debounce ${router.debounce}ms")
                // When the default callback is in use, an ignored call reports nothing to the
                // game; a callback supplied by the caller gets ret -21.
                if (cb != DEFAULT_CALLBACK) {
                    cb(
                        RouterResponse.create(
                            requestBuilder.build(),
                            -21,
                            "ignore ui route request in debounce ${router.debounce}ms"
                        )
                    )
                }
                return
            }
            lastTrigger = SystemClock.elapsedRealtime()

        }
        Clog.d("route $api, $params")
        val jsonMap = try {
            // When parseObject returns null, empty params are used. Unparsable JSON is reported
            // through onFailure with empty params, before preAccept or postAccept run.
            JSON.parseObject(params) ?: emptyMap()
        } catch (e: Throwable) {
            CallbackImpl(requestBuilder.params(emptyMap()).build()) { cb(it) }.onFailure(e)
            return
        }
        val routerRequest = requestBuilder.params(jsonMap).build()
        val routers = this.routers
        routers.preAccept(routerRequest)

        // Every response delivered through this callback goes first to cb and then to postAccept.
        val routerCallback = CallbackImpl(routerRequest) {
            cb(it)
            routers.postAccept(it)
        }

        try {
            val routed = routers.accept(routerRequest, routerCallback)
            // A false result means no router took the request; it is answered with ret -9 through
            // the same callback.
            if (!routed) {
                routerCallback.onResponse(
                    RouterResponse.Builder()
                        .ret(-9)
                        .request(routerRequest)
                        .msg("unsupported router request\n api=${routerRequest.api}\n params=$params")
                        .build()
                )
            }
        } catch (e: Throwable) {
            // Exceptions thrown while accept runs go to onFailure instead of escaping route.
            routerCallback.onFailure(e)
        }
    }

    private val uiRouterMap: Map<String, RouterAttribute> by lazy {
        createUiRouterMap()
    }

    /**
     * Used when the caller passes no callback; route compares against it by identity to tell
     * whether one was given.
     */
    private val DEFAULT_CALLBACK = { response: RouterResponse ->
        callbackToGame(response)
        Unit
    }
}

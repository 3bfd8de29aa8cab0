/*
 * Bridges legacy JSON router replies to the request/response router API. Construction requires the
 * runtime class to declare a public static final XRouterCompat field named COMPAT, and the
 * instance attaches itself to it. accept runs the handler registered for the request's api and
 * records the request in a map shared by every instance. routerCallback turns the matching JSON
 * reply into a RouterResponse for that request's callback, or pushes it to the game if no request
 * is pending.
 */
package com.dalmeto.sdk.router.compat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.router.compat.internal.CompletedCallback
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

@Suppress("unused")
open class RouterAdapterImplXSDK: IRouter, RouterAdapter {

    /**
     * Built on first use. Annotated concrete nested classes are created with their no-argument
     * constructor, and annotated methods are added after them, so a method replaces a class with
     * the same name; a class that fails to instantiate is skipped.
     */
    private val xRunMap: Map<String, XRouterRunnable> by lazy {
        val map = LinkedHashMap<String, XRouterRunnable>()

        for (clazz in javaClass.declaredClasses) {
            if (XRouterRunnable::class.java.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.modifiers)) {
                val xr = clazz.getAnnotation(XRouter::class.java) ?: continue
                try {
                    val name = xr.value
                    map[name] = clazz.newInstance() as XRouterRunnable
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        for (method in javaClass.declaredMethods) {
            val xr = method.getAnnotation(XRouter::class.java) ?: continue
            val ptps = method.parameterTypes
            // Only methods taking exactly (RouterRequest, Callback) qualify; other annotated
            // methods are ignored.
            if (ptps.size != 2 || RouterRequest::class.java != ptps[0] || Callback::class.java != ptps[1]) continue

            if (!method.isAccessible) method.isAccessible = true
            val name = xr.value
            map[name] = MethodXRouterRunnable(method, this)
        }

        map
    }

    init {
        val field = javaClass.getDeclaredField("COMPAT")
        val modif = field.modifiers
        if (!Modifier.isPublic(modif) || !Modifier.isStatic(modif) || !Modifier.isFinal(modif)) {
            throw SdkException("COMPAT must modifier 'public static final'")
        }
        field.isAccessible = true
        val compat = field.get(null)
        if (compat !is XRouterCompat) {
            throw SdkException("COMPAT must type of ${XRouterCompat::class.java}")
        }
        compat.attach(this)
    }

    override fun routerCallback(router: String, content: String) {
        val obj = JSON.parseObject<Map<String, Any>>(content, StringAnyMapReference.type) as MutableMap<String, Any?>
        // The "ret" key wins over "code", and "msg" wins over "info"; only the keys actually read
        // are removed, so {"code":0,"info":"ok","x":1} gives ret 0, msg ok and data {x:1}.
        val ret = obj.remove("ret") as Int? ?: obj.remove("code") as Int?
        val msg = obj.remove("msg") as String? ?: obj.remove("info") as String?

        val i = ret ?: -1
        // With neither key present, ret becomes -1 and msg is replaced by a fixed explanation.
        val m = if (ret == null) "`ret` or `code` not found in response" else msg
        // Removing the entry means each pending request is answered at most once; further replies
        // for the router become pushes.
        val info = infoMap.remove(router)
        if (info != null) {
            val response = RouterResponse.Builder()
                .ret(i)
                .msg(m)
                .data(obj)
                .request(info.request)
                .build()
            info.callback.onResponse(response)
        } else {
            val request = RouterRequest.Builder()
                .api(router)
                .build()
            val response = RouterResponse.Builder()
                .ret(i)
                .msg(m)
                .data(obj)
                .request(request)
                .build()
            XSdk.pushGame(response)
        }
    }

    override fun accept(request: RouterRequest, cb: Callback): Boolean {
        var callback: Callback = cb
        // Because callback is a var, the hook reads the wrapper. It removes the entry only if the
        // entry still belongs to this request, which leaves a newer request for the same api in
        // place.
        callback = CompletedCallback(callback) {
            // Clean up the pending entry once the callback completes, if it is still this request's.
            infoMap[request.api]?.takeIf { it.callback === callback }?.let { infoMap.remove(request.api) }
        }
        val runnable = xRunMap[request.api] ?: return false
        // Entries are keyed by api, so a second request for the same api replaces the pending one,
        // and the earlier callback then gets no reply.
        infoMap[request.api] = LegacyRouterInfo(request, callback)
        try {
            runnable.run(request, callback)
        } catch (e: Throwable) {
            w(e)
            // Failures thrown by the handler, including wrapped reflective ones, reach the
            // callback, and the request still counts as accepted.
            callback.onFailure(e)
        }
        return true
    }

    private data class LegacyRouterInfo(
        var request: RouterRequest,
        var callback: Callback
    )

    private class MethodXRouterRunnable(
        val method: Method,
        val obj: Any
    ) : XRouterRunnable {
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun run(request: RouterRequest, callback: Callback) {
            method.invoke(obj, request, callback)
        }
    }

    private object StringAnyMapReference: TypeReference<Map<String, Any>>()

    companion object {
        private val infoMap: MutableMap<String, LegacyRouterInfo> = ConcurrentHashMap()

        private fun w(e: Throwable) = Log.w(Log.TAG + "-RouterAdapterImplXSDK", e)
    }
}

package com.dalmeto.sdk.cloud

import android.app.Application
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.debug.Debuggable
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.impl.SimpleApplicationCallback
import com.dalmeto.sdk.util.gson.convert

object CloudSdk : SimpleApplicationCallback() {
    /**
     * Lazy, so the service lookup happens on first use in onCreate.
     */
    private val debug: Debuggable by lazy {
        XServiceManager.getService(Debuggable::class.java)
    }

    /**
     * Reading this before initBff runs throws UninitializedPropertyAccessException.
     */
    lateinit var initParams: Map<String, *>; private set

    /**
     * Reading this before initGos runs throws UninitializedPropertyAccessException.
     */
    lateinit var Gos: Gos; private set

    override fun onCreate(app: Application) {
        debug.showFloatingWindow()
    }

    @Deprecated("initBff instead",
        ReplaceWith(
        "initBff(params)",
        imports = arrayOf("com.dalmeto.sdk.cloud.CloudSdk.initBff")
    ))
    fun init(params: String) = initBff(params)

    fun initBff(params: String) {
        val token = object : TypeToken<Map<String, *>>() {}
        // Reuse the value as is only when it already has the target type; otherwise convert through Gson
        val converted: Any? = if ((params as Any) is Map<*, *> && token.rawType == token.type) {
            params
        } else {
            params.convert<Any?>(token.type)
        }
        // A null conversion result throws here, and a non-map result fails the cast.
        initParams = converted!! as Map<String, *>
    }

    fun initGos(params: String) {
        val token = object : TypeToken<Gos>() {}
        // Reuse the value as is only when it already has the target type; otherwise convert through Gson
        val converted: Any? = if ((params as Any) is Gos && token.rawType == token.type) {
            params
        } else {
            params.convert<Any?>(token.type)
        }
        // A null conversion result throws here, and a non-Gos result fails the cast.
        Gos = converted!! as Gos
    }
}

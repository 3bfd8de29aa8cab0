/*
 * Builds one shared BffClient from the SDK init parameters and hands out service interfaces from
 * it. The client is built lazily on the first create call. At that point it reads the client id,
 * keys, app id and API server from CloudSdk.initParams, so those must already be set, and later
 * changes are not picked up. Every request carries fixed platform and channel parameters plus
 * SDK_HEADERS. create uses the given base URL when it is non-null, and the client's own base URL
 * otherwise.
 */
package com.dalmeto.sdk.cloud.util

import android.os.Build
import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.BuildConfig
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.versionName
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.sdk.util.persis.XConfig

/**
 * Reads the value at [path] and converts it to [T] unless it already has exactly that type.
 */
private inline fun <reified T> Map<*, *>?.getByPath(path: String): T? {
    if (this == null) return null
    // A null map or a path that resolves to nothing gives null rather than an error.
    val value = evaluatePath(*splitPath(path).toTypedArray()) ?: return null
    val token = object : TypeToken<T>() {}
    // For a generic T such as List<String>, rawType differs from type, so the value always goes
    // through convert, because an is-check cannot verify type arguments.
    return if (value is T && token.rawType == token.type) value else value.convert(token.type) as T?
}

internal object Passport {

    /**
     * The channel header is a TypeFactory lambda that calls XConfig.getChannel, while the other
     * headers are fixed values captured once.
     */
    val SDK_HEADERS by lazy {
        mapOf<String, TypeFactory<*>>(
            "X-SDK-VERSION" to FixedValueFactory(BuildConfig.SDK_VERSION),
            "X-SDK-PLATFORM" to FixedValueFactory("android"),
            "X-SDK-CHANNEL" to TypeFactory { XConfig.getChannel() },
            "X-SDK-OS-VERSION" to FixedValueFactory(Build.VERSION.SDK_INT),
            "X-SDK-APP-VERSION" to FixedValueFactory(versionName)
        )
    }

    private val client by lazy {
        val initParams = CloudSdk.initParams
        BffClient.Builder()
            .setClientId(initParams.getByPath<String>("clientId"))
            .setAesKey(initParams.getByPath<String>("bffEncryptionKey"))
            .setAppKey(initParams.getByPath<String>("appKey"))
            .setAppId(initParams.getByPath<String>("appId"))
            .setBaseUrl(initParams.getByPath<String>("apiServer"))
            .setSignType("hmac")
            .addRequestParameter("sdk_platform", "android")
            .addRequestParameter("os_platform", "2")
            .addRequestParameter("sdk_channel", XConfig.getChannel())
            .addRequestParameter("adplatid", XConfig.getAdPlatId())
            .addHeader(SDK_HEADERS)
            .build()
    }

    /**
     * The reified overload lets callers write create<Api>() and forwards the erased class.
     */
    inline fun <reified T : Any> create(baseUrl: String? = null): T = create(T::class.java, baseUrl)
    fun <T : Any> create(clazz: Class<T>, baseUrl: String? = null): T {
        return baseUrl?.let { client.create(it, clazz) } ?: client.create(clazz)
    }
}

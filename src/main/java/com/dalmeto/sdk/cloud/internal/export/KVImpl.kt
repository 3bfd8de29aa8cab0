/*
 * Looks up one game-config value by key through KVService and turns it into a String. If the
 * response has no data, the path is missing, or the value is null, the caller's default is
 * returned.
 */
package com.dalmeto.sdk.cloud.internal.export

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.sdk.cloud.export.KV
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

internal class KVImpl : KV {

    /**
     * Built lazily, on the first get call.
     */
    private val service by lazy { NetworkModule.create(KVService::class.java) }

    override suspend fun get(key: String, default: String?): String? {
        // Reads data.gameConfigParameter.value. Missing data or a missing path falls through to
        // returning the default.
        val value = service.parameter(key).data
            ?.evaluatePath(*splitPath("gameConfigParameter.value").toTypedArray())
            ?.let {
                val token = object : TypeToken<String>() {}
                // For TypeToken<String>, rawType equals type, so a value that is already a String
                // is returned directly. Any other value, such as a number, goes through convert
                // with the String type and is cast to String?.
                if (it is String && token.rawType == token.type) {
                    it
                } else {
                    it.convert(token.type) as String?
                }
            }
        // 没有取到配置时返回默认值
        return value ?: default
    }
}

/*
 * Holds one privacy agreement record as mapped by Gson and reads its display strings from the
 * free-form extra map. The title, content and agree_text getters each pass a path to one helper,
 * which walks extra and converts any non-string value to a string.
 */
package com.dalmeto.sdk.cloud.splash

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

data class PrivacyProtocol(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("clientid") var clientId: Int? = null,
    @SerializedName("area_id") var area_id: Int? = null,
    @SerializedName("version") var version: Int = 0,
    @SerializedName("sdkchannel") var sdkchannel: Int? = null,
    @SerializedName("extra") var extra: Map<String, *>? = null,
) {
    fun getTitle(): String? {
        return extraString("title")
    }

    fun getContent(): String? {
        return extraString("content")
    }

    fun getLinks(): String? {
        return extraString("agree_text")
    }

    /**
     * 按路径从 extra 中读取值, 非字符串时通过 Gson 转换
     */
    private fun extraString(path: String): String? {
        val map = extra ?: return null
        // A missing extra map or a path that resolves to null both end in null.
        val value = map.evaluatePath(*splitPath(path).toTypedArray()) ?: return null
        val token = object : TypeToken<String>() {}
        return if (value is String && token.rawType == token.type) {
            value
        } else {
            value.convert(token.type) as String?
        }
    }
}

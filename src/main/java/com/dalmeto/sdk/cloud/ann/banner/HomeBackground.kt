/*
 * Gson model of a home background config entry. images and orientation are not separate JSON
 * fields: both are read from the extra map by path, and the converter turns them into typed
 * values. images is cached in its backing field after a non-null read, while orientation is
 * evaluated again on every access.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

internal data class HomeBackground(
    @SerializedName("code")
    val code: String,
    // 首页背景名称
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("sort") // 排序字符串
    val sort: String? = null,
    @SerializedName("extra")
    val extra: Map<String, *>? = null,
    @SerializedName("id")
    val id: String? = null,
) {
    // 图片列表，可能是图片链接，也可能是 Base64 数据；为空时从 extra 中重新读取
    var images: List<String>? = null
        get() {
            if (field == null) {
                // Reads the text of the first mobile_background_image element inside extra.
                val value = extra?.let { it.evaluatePath(*splitPath("mobile_background_image[0].text").toTypedArray()) }
                // A null result leaves the field null, so the next get tries the lookup again.
                field = if (value == null) {
                    null
                } else {
                    val token = object : TypeToken<List<String>>() {}
                    // The token is parameterized, so this check is always false and the value is
                    // always converted.
                    if (value is List<*> && token.rawType == token.type) {
                        value as List<String>
                    } else {
                        value.convert(token.type) as List<String>?
                    }
                }
            }
            return field
        }

    // 图片方向
    val orientation: String?
        get() {
            // Nothing is cached here, so each access walks the extra map again.
            val value = extra?.let { it.evaluatePath(*splitPath("image_orientation").toTypedArray()) } ?: return null
            val token = object : TypeToken<String>() {}
            // For String, rawType equals type, so a value that is already a String is returned as
            // is; anything else is converted by Gson.
            return if (value is String && token.rawType == token.type) {
                value
            } else {
                value.convert(token.type) as String?
            }
        }
}

/*
 * Holds an upgrade response read by Gson through the SerializedName keys, with typed values
 * derived on demand from the loose extra map. Each derived getter looks up one key in extra via
 * evaluatePath and returns null when extra or that key is absent. Otherwise it returns the value
 * as is if it already has the wanted class, or passes it to convert with a TypeToken.
 */
package com.dalmeto.sdk.cloud.splash

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

data class UpgradeInfo(
    @SerializedName("force_update")
    var forceUpdate: Boolean = false,
    @SerializedName("min_version")
    var minVersion: String? = null,
    @SerializedName("update_type")
    var updateType: Int = 0,
    @SerializedName("update_content")
    var updateContent: String? = null,
    @SerializedName("env")
    var env: String? = null,
    @SerializedName("extra")
    var extra: Map<String, Any>? = null
) {
    val url: String?
        get() {
            val value = extra?.evaluatePath(*splitPath("url").toTypedArray()) ?: return null
            val token = object : TypeToken<String>() {}
            // A String value passes this check and is returned unchanged; any other value, such as
            // a number stored under url, goes through convert to become a String.
            return if (value is String && token.rawType == token.type) value
            else value.convert(token.type) as String?
        }

    val customizeInfo: String?
        get() {
            val value = extra?.evaluatePath(*splitPath("customize_version_info").toTypedArray()) ?: return null
            val token = object : TypeToken<String>() {}
            return if (value is String && token.rawType == token.type) value
            else value.convert(token.type) as String?
        }

    val apkSize: Int?
        get() {
            val value = extra?.evaluatePath(*splitPath("resource_size").toTypedArray()) ?: return null
            // A value such as the Double 1024.0 fails the Int check below and is handed to convert
            // for the Int type.
            val token = object : TypeToken<Int>() {}
            return if (value is Int && token.rawType == token.type) value
            else value.convert(token.type) as Int?
        }

    val apkMd5: String?
        get() {
            val value = extra?.evaluatePath(*splitPath("file_md5").toTypedArray()) ?: return null
            val token = object : TypeToken<String>() {}
            return if (value is String && token.rawType == token.type) value
            else value.convert(token.type) as String?
        }
}

@file:JvmName("GameConfigEntriesApiInternalKt")

package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend inline fun <reified T> GameConfigEntriesApiInternal.get(codes: Array<String>): List<T> {
    val data = request(
        codes = Gsons.getJson(codes),
    ).data ?: return emptyList()
    var value: Any? = evaluatePath(data, *splitPath("gameConfigEntries").toTypedArray()) ?: return emptyList()
    // Convert through Gson unless the raw value already has the wanted type
    val token = object : TypeToken<List<T>>() {}
    if (value !is List<*> || token.rawType != token.type) {
        value = Gsons.convert(value, token.type)
    }
    // A null conversion result also becomes an empty list.
    return (value as List<T>?) ?: emptyList()
}

/*
 * Typed wrapper around request. It sends the codes as JSON, reads the "gameConfigEntries" path
 * from the response map, and converts that value to List<T>. A missing data object or path gives
 * an empty list.
 */
@file:JvmName("GameConfigEntriesApiInternalKt")

package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend inline fun <reified T> GameConfigEntriesApiInternal.get(codes: Array<String>): List<T> {
    val data = request(
        codes = codes.json,
    ).data ?: return emptyList()
    var value: Any? = data.evaluatePath(*splitPath("gameConfigEntries").toTypedArray()) ?: return emptyList()
    // Convert through Gson unless the raw value already has the wanted type
    val token = object : TypeToken<List<T>>() {}
    // List<T> is a parameterized type, so rawType never equals type here, and every value goes
    // through Gson conversion.
    if (value !is List<*> || token.rawType != token.type) {
        value = value.convert(token.type)
    }
    // If the conversion yields null, the result is an empty list.
    return (value as List<T>?) ?: emptyList()
}

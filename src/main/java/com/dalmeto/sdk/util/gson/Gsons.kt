/*
 * Converts between Kotlin values and JSON text with one shared Gson setup. The json and prettyJson
 * properties serialize values. The convert functions turn any value into a requested type by
 * serializing it with gson and parsing the text back, and doConvert logs failures and returns
 * null. Both Gson instances come from one builder, so they share the number strategy.
 */
@file:JvmName("Gsons")

package com.dalmeto.sdk.util.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.SdkUtil
import java.lang.reflect.Type

// Untyped JSON numbers become the narrowest numeric type that can hold them.
private val defaultGsonBuilder =
    GsonBuilder().setObjectToNumberStrategy {
        val str = it.nextString()
        // For example "42" becomes Int, "3000000000" overflows Int and becomes Long, and "1.5"
        // becomes Double; text that no parser accepts yields null.
        str.toIntOrNull()
            ?: str.toLongOrNull()
            ?: str.toBigIntegerOrNull()
            ?: str.toDoubleOrNull()
            ?: str.toBigDecimalOrNull()
    }
private val gson: Gson = defaultGsonBuilder.create()
/**
 * Pretty printing is set on the shared builder only after gson was created, so gson stays compact.
 */
private val prettyGson: Gson = defaultGsonBuilder.setPrettyPrinting().create()

val newBuilder: GsonBuilder
    get() = gson.newBuilder()

val Any?.json: String
    get() {
        return when (this) {
            is String -> this
            null -> ""
            else -> gson.toJson(this)
        }
    }

val Any?.prettyJson: String
    get() {
        return when (this) {
            is String -> this
            null -> ""
            else -> prettyGson.toJson(this)
        }
    }

fun <T : Any?> Any?.convert(
    type: Type,
): T? =
    if (this is String) {
        doConvert(this, type)
    } else {
        doConvert(gson.toJson(this), type)
    }

fun <T : Any?> Any?.convert(
    type: Class<T>,
): T? = convert<T>(type as Type)

inline fun <reified T : Any> Any?.convert(): T? {
    this ?: return null
    val type = object : TypeToken<T>() {}
    // A parameterized T such as List<String> has rawType unequal to type, so it is always
    // round-tripped rather than trusted by the erased instance check.
    return if (this is T && type.rawType == type.type) this else convert(type.type)
}

private fun <T : Any?> doConvert(
    json: String,
    type: Type,
): T? =
    if (type == String::class.java) {
        json as T
    } else {
        // A parse failure is passed to SdkUtil.w and turned into null instead of being thrown.
        runCatching { gson.fromJson<T>(json, type) }.onFailure { SdkUtil.w(it) }.getOrNull()
    }

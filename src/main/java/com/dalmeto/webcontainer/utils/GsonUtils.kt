/*
 * Null-tolerant readers for Gson elements: each checks the element's kind before converting, so
 * calls can be chained on fields that may be missing without a try block.
 */
package com.dalmeto.webcontainer.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Each answers null when the element is absent or of another kind.

fun JsonElement?.safeAsString(): String? =
    if (this != null && isJsonPrimitive) asString else null

/**
 * A primitive that is not a number, such as "abc", makes asInt throw NumberFormatException, which
 * becomes null here.
 */
fun JsonElement?.safeAsInt(): Int? =
    try { if (this != null && isJsonPrimitive) asInt else null } catch (e: NumberFormatException) { null }

/**
 * Gson parses a string primitive as text, so "abc" gives false rather than null.
 */
fun JsonElement?.safeAsBoolean(): Boolean? =
    if (this != null && isJsonPrimitive) asBoolean else null

fun JsonElement?.safeAsJsonArray(): JsonArray? = this as? JsonArray

fun JsonElement?.safeAsJsonObject(): JsonObject? = this as? JsonObject

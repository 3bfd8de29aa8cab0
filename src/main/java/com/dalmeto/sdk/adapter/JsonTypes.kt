/*
 * Aliases that let adapter code name parsed JSON shapes without repeating the generic types.
 */
package com.dalmeto.sdk.adapter

/**
 * JSON as the init config is parsed (Gson maps and lists).
 */
internal typealias JsonObject = Map<String, Any?>

internal typealias JsonArray = List<Any?>

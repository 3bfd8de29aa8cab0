/*
 * Gathers key-value pairs from a builder block for JSON; a repeated key keeps its last value.
 */
package com.dalmeto.sdk.cloud.util

import com.dalmeto.sdk.util.gson.json

class RouterParams {

    private val map = mutableMapOf<String, Any?>()

    infix fun String.to(value: Any?) {
        map[this] = value
    }

    fun toJson(): String = map.json
}

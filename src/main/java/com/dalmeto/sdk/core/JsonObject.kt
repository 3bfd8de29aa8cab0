package com.dalmeto.sdk.core

/**
 * A JSON object as parsed into a map.
 */
typealias JsonObject = Map<String, Any?>

/*
 * Builds the fixed success reply as a JSON string with msg "success" and ret 1.
 */
package com.dalmeto.sdk.rncloudbiz.channel

import com.google.gson.JsonObject
import com.dalmeto.sdk.risk.util.getGson

fun buildSuccessResult() = getGson().toJson(JsonObject().apply {
    addProperty("msg", "success")
    addProperty("ret", 1)
})

/*
 * Shared Gson whose untyped numbers take the narrowest fitting type: "42" becomes Int,
 * "3000000000" Long, "1.5" Double.
 */
package com.dalmeto.sdk.bff.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonUtil {
    @JvmStatic
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy { reader ->
        val value = reader.nextString()
        value.toIntOrNull()
            ?: value.toLongOrNull()
            ?: value.toBigIntegerOrNull()
            ?: value.toDoubleOrNull()
            ?: value.toBigDecimalOrNull()
    }.create()
}

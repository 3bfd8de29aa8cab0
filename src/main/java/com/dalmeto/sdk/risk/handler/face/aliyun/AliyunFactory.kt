/*
 * Turns a Result into an AliyunFaceService. It reads nid and token from the result's data map by
 * path and converts each value to a String with Gson. If either is absent, it throws instead of
 * building a service. The vendor key "aliyun" is the name this factory is registered under.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import android.content.Context

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

class AliyunFactory : FaceService.Factory {
    override val vendor: String = VENDOR

    override fun create(context: Context, result: Result<Map<String, Any>>): FaceService {
        // Null when data is null, when the "nid" path finds nothing, or when the conversion gives
        // null; any of these ends at the throw below.
        val nid = result.data?.let { data ->
            data.evaluatePath(*splitPath("nid").toTypedArray())?.let { value ->
                val type = object : TypeToken<String>() {}.type
                value.convert<String>(type)
            }
        }
        if (nid == null) throw IllegalArgumentException("data.nid == null")

        val token = result.data?.let { data ->
            data.evaluatePath(*splitPath("token").toTypedArray())?.let { value ->
                val type = object : TypeToken<String>() {}.type
                value.convert<String>(type)
            }
        }
        if (token == null) throw IllegalArgumentException("data.token == null")

        // Only context, nid and token are passed on, so vendor and extra come from
        // AliyunFaceService itself.
        return AliyunFaceService(
            context,
            nid, token
        )
    }

    companion object {
        const val VENDOR: String = "aliyun"
    }
}

/*
 * Builds the error body strings used by ExceptionInterceptor. Both handlers use code -12.
 * BffErrorHandle wraps its values in Result.error, and PigeonErrorHandle writes a plain
 * ret/msg/data JSON object. The message comes from toResponseInfo. When a response exists, data
 * holds its HTTP code, protocol, message and body text.
 */
@file:JvmName("ExceptionInterceptorKt")

package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.R
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.Strings
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.gson.jsonStringOf
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.persis.isAndroid
import com.dalmeto.sdk.util.readUtf8
import java.net.SocketTimeoutException
import okhttp3.Response

/**
 * On Android, a timeout is detected either by type or by a lowercased message matching time,
 * optional whitespace, then out. For example, "Connect Timeout" becomes "connect timeout" and
 * matches.
 */
private fun toResponseInfo(tr:Throwable): String {
    return if (isAndroid()) {
        if(tr is SocketTimeoutException){
            l10n(R.string.pppc_bff_network_timeout)
        }else if(Regex("time\\s*out").find(tr.message?.let { Strings.lowercase(it) } ?: "") != null){
            l10n(R.string.pppc_bff_network_timeout)
        }else{
            l10n(R.string.pppc_bff_network_error)
        }
    } else {
        // Off Android, the result is the cause's toString, which gives "null" when the throwable
        // has no cause.
        tr.cause.toString()
    }
}

private fun l10n(id:Int): String {
    return context.localize().getString(id)
}

fun BffErrorHandle(tr:Throwable,response:Response?):String{
    var resultMsg = toResponseInfo(tr)
    var resultData:Any? = null
    if(response!=null){
        // The body is read here after the interceptor may already have read it, so what it yields
        // depends on readUtf8.
        val content = response.body?.readUtf8()
        resultData = mapOf(
            "http_code" to response.code,
            "protocol" to response.protocol,
            "message" to response.message,
            "response" to content
        )
    }
    return Result.error(-12,resultMsg,resultData).json
}

fun PigeonErrorHandle(tr:Throwable,response:Response?):String{
    var resultMsg = toResponseInfo(tr)
    var resultData:Any? = null
    if(response!=null){
        val content = response.body?.readUtf8()
        resultData = mapOf(
            "http_code" to response.code,
            "protocol" to response.protocol,
            "message" to response.message,
            "response" to content
        )
    }

    return jsonStringOf(
        "ret" to -12,
        "msg" to resultMsg,
        "data" to resultData
    )
}

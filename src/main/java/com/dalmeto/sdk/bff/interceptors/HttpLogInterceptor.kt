package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.internal.GsonUtil
import com.dalmeto.sdk.log.LogUtil
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each exchange after it completes, but only when LogUtil allows the configured level, which
 * defaults to 3. It logs the request line, headers and body, then the response status, headers and
 * body. For requests tagged Encrypt, it also logs the body a second time with its data field
 * decrypted.
 */
class HttpLogInterceptor (
    private val level : Int = 3
) : Interceptor {
    private fun logLine(value: Any?) {
        BffLog.i(value.toString())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Logging happens after proceed, so response.request is the request that left this point
        // of the chain.
        if (!LogUtil.shouldPrintLog(level)) return response

        val request = response.request
        logLine("${request.method}  ${request.url}")
        logLine(request.headers)
        request.body?.let {
            val json = it.readUtf8()
            // A body whose text comes back null is skipped instead of logged as "null".
            if (json != null) {
                logLine(json)
            }
        }

        logLine("${response.code}  ${response.message}")
        logLine(response.headers)
        response.body?.let { b->
            val json = b.readUtf8()
            logLine(json)
            try {
                request.tag(Encrypt::class.java)?.let {
                    var json = GsonUtil.gson.fromJson(json,com.google.gson.JsonElement::class.java)
                    if(json is com.google.gson.JsonObject){
                        json.get("data")?.let { data->
                            try {
                                // asString throws for a data field that is not a primitive, as
                                // does a failed decrypt. Either way data stays as it was, and the
                                // object is still logged below.
                                json.add("data",GsonUtil.gson.fromJson(it.decrypt(data.asString),com.google.gson.JsonElement::class.java))
                            }catch (e:Exception){
                                //decrypt fail or not need decrypt
                            }
                            logLine(json)
                        }
                    }
                }
            }catch (e:Exception){
                // Failures outside the decrypt step, such as a body that is not valid JSON, are
                // printed and the response is still returned.
                e.printStackTrace()
            }
        }
        return response
    }

}

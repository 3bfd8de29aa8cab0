/*
 * Turns failures into synthetic HTTP 200 responses whose body is the string returned by handler,
 * which defaults to BffErrorHandle. networkError handles three cases: a non-success response, a
 * body that Gson cannot read as a map, and anything thrown while proceeding.
 */
package com.dalmeto.sdk.bff.interceptors

import com.google.gson.JsonParseException
import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.util.gson.newBuilder
import com.dalmeto.sdk.util.ok
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Exception Interceptor
 */
class ExceptionInterceptor(
    val handler: (Throwable,Response?)-> String =::BffErrorHandle
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        try {
            val response = chain.proceed(req)
            if (!response.ok()) {
                return networkError(req, RuntimeException(response.toString()),response)
            }
            val json = response.body?.readUtf8()
            try {
                // The parse only checks that the body is valid JSON; its result is discarded and
                // the original response is returned.
                newBuilder.create().fromJson(json, MutableMap::class.java)
                return response
            }catch (e: JsonParseException){
                return networkError(req, RuntimeException("JsonParseException"),response)
            }catch (e: Throwable){
                return networkError(req, e,response)
            }
        } catch (e: Throwable) {
            // Only this outer path logs the throwable; the inner catches convert without logging.
            BffLog.e(tr = e)
            return networkError(req, e)
        }
    }

    /**
     * The real response, when one exists, reaches the handler only as diagnostic data. The
     * returned response always has code 200, protocol HTTP/1.1 and an empty message.
     */
    private fun networkError(req: Request, tr: Throwable,response:Response?=null): Response {
        return Response.Builder()
            .request(req)
            .body(handler(tr,response).toResponseBody("text/json".toMediaType()))
            .protocol(Protocol.HTTP_1_1)
            .message("")
            .code(200).build()
    }
}

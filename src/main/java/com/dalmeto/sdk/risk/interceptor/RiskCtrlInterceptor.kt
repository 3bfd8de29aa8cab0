/*
 * Lets each HTTP response pass through a risk-control check and may retry the request or replace
 * the body. The body is read as UTF-8 text and parsed into a `Result` map.
 * `RcHandleUtil.handleResponse` then runs on the risk context, and the caller blocks until it
 * finishes. If the body is missing, fails to parse or the handler returns null, the original
 * response is returned.
 */
package com.dalmeto.sdk.risk.interceptor

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.RcHandleUtil
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.risk.util.riskContext
import com.dalmeto.sdk.util.readUtf8
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 风控 Interceptor 统一处理;
 * 风控处理成功时重新请求，失败时返回失败的 ResponseBody;
 */
class RiskCtrlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body ?: return response
        val bodyStr = responseBody.readUtf8()

        // 先转换为 Result
        val result: Result<Map<String, Any?>> = try {
            // A parse exception is logged and turned into null, so the elvis after the try block
            // returns the untouched response.
            getGson().fromJson<Result<Map<String, Any?>>>(bodyStr, object : TypeToken<Result<Map<String, Any?>>>() {}.type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        } ?: return response
        // 风控处理结果
        val isSameRequest = runBlocking(riskContext) { RcHandleUtil.handleResponse(result, response) }
            ?: return response

        // On success the request is sent down the chain again. Otherwise the body becomes the
        // handler result's JSON, keeping the original content type.
        return if (isSameRequest.success) {
            chain.proceed(request.newBuilder().build())
        } else {
            RcLog.d(isSameRequest.toString())
            // 业务失败，返回失败的 ResponseBody
            response.newBuilder()
                .body(isSameRequest.getJson().toResponseBody(responseBody.contentType()))
                .build()
        }
    }
}

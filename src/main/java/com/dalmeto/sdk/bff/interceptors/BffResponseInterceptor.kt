/*
 * Decrypts the data field of JSON responses whose request is tagged with Encrypt. Non-success
 * responses, untagged requests, null bodies and content that is not a JSON object pass through
 * unchanged. When data is a string, it is decrypted and parsed back into JSON.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.util.ok
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 响应内容拦截器-解密
 */
class BffResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        if (!response.ok())
            return response

        val encrypt = request.tag(Encrypt::class.java) ?: return response
        val body = response.body ?: return response
        val content = body.readUtf8()

        try {
            val json = JSONTokener(content).nextValue()
            if (json !is JSONObject) return response
            val data = json.opt("data")
            if (data is String) {
                // A decrypted value that is an object or array is nested as structured JSON rather
                // than stored as a string.
                json.put("data", JSONTokener(encrypt.decrypt(data)).nextValue())
            }
            // The body is rebuilt from the reserialized JSON, with the original content type, even
            // when data was not a string.
            response = response.newBuilder()
                .body(json.toString().toResponseBody(body.contentType()))
                .build()
        } catch (e: Exception) {
            // Any parse or decrypt failure returns the response as it came back from proceed.
            return response
        }
        return response
    }
}

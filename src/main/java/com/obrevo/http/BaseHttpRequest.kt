/*
 * All four public posts end in one private post, which builds a JSON or form body from the same
 * string map, adds the headers and enqueues the call. Subclasses decide only how the client is
 * built (createOkHttpClient) and where it is kept (setOkHttpClient). The first post builds the
 * client and later posts reuse it. Results reach the ResponseSuccessFulCallback asynchronously.
 */
package com.obrevo.http

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Posts through an OkHttp client made once by the subclass.
 */
abstract class BaseHttpRequest : HttpRequestProtocol {

    /**
     * Null until the first post; a subclass must store the client in setOkHttpClient, otherwise
     * every post builds a new one.
     */
    protected var client: OkHttpClient? = null

    abstract fun createOkHttpClient(): OkHttpClient

    abstract fun setOkHttpClient(client: OkHttpClient)

    protected fun createOkHttpBuilder(tag: String): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        // Logging is decided when the client is built, so changing isDebugMode later does not
        // affect a client that already exists.
        if (HttpRequestFactory.isDebugMode) {
            builder.addInterceptor(HttpLogInterceptor2(tag))
        }
        return builder
    }

    override fun postJson(url: String, params: Map<String, String>, callback: ResponseSuccessFulCallback) {
        post(url, jsonBody(params), emptyMap(), callback)
    }

    override fun postParams(url: String, params: Map<String, String>, callback: ResponseSuccessFulCallback) {
        post(url, formBody(params), emptyMap(), callback)
    }

    override fun postJsonWithHeaders(url: String, params: Map<String, String>, headers: Map<String, String?>, callback: ResponseSuccessFulCallback) {
        post(url, jsonBody(params), headers, callback)
    }

    override fun postParamsWithHeaders(url: String, params: Map<String, String>, headers: Map<String, String?>, callback: ResponseSuccessFulCallback) {
        post(url, formBody(params), headers, callback)
    }

    /**
     * Every value is sent as a JSON string: {count=5} becomes {"count":"5"}, not a number.
     */
    private fun jsonBody(params: Map<String, String>): RequestBody =
        JSONObject(params).toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    /**
     * Form-encoded fields in map iteration order: {a=1, b=2} becomes a=1&b=2.
     */
    private fun formBody(params: Map<String, String>): RequestBody {
        val builder = FormBody.Builder()
        params.forEach { (key, value) -> builder.add(key, value) }
        return builder.build()
    }

    private fun post(url: String, body: RequestBody, headers: Map<String, String?>, callback: ResponseSuccessFulCallback) {
        val headersBuilder = Headers.Builder()
        // A header whose value is not known yet (the token before activation) is left out.
        headers.forEach { (key, value) -> if (value != null) headersBuilder.add(key, value) }
        val request = Request.Builder().url(url).headers(headersBuilder.build()).post(body).build()
        // Built on first use and handed to the subclass to keep for the next post.
        val okHttpClient = client ?: createOkHttpClient().also { setOkHttpClient(it) }
        // enqueue returns at once; OkHttp runs the call on its own thread and reports to callback.
        okHttpClient.newCall(request).enqueue(callback)
    }
}

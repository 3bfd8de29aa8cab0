/*
 * Builds an OkHttp client that never reaches a server. The logging interceptor runs first, then an
 * interceptor that returns a canned response without calling proceed, so every request ends there
 * and the later HTTPS and timeout settings are never used.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.HttpClientFactory
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.interceptors.HttpLogInterceptor
import com.dalmeto.sdk.util.gson.json
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class UninitializedHttpClientFactory : HttpClientFactory {
    override fun create(client: BffClient): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLogInterceptor())
        .addInterceptor(object : Interceptor {
            // The response has HTTP status 200 and a JSON Result error body with code -14 and a
            // message saying initialization was not called, so callers see the failure through
            // Result parsing rather than through the status code.
            override fun intercept(chain: Interceptor.Chain): Response = Response.Builder()
                .request(chain.request())
                .body(
                    Result.error<String>(-14, "初始化未调用")
                        .json
                        .toResponseBody("text/json".toMediaType())
                )
                .protocol(Protocol.HTTP_1_1)
                .message("")
                .code(200)
                .build()
        })
        .enableHttps()
        .connectTimeout(15, TimeUnit.SECONDS)
        .build()
}

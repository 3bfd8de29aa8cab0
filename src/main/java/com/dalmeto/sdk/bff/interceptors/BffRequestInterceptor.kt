/*
 * Adds every header configured on the client builder, taking each value from create() at call
 * time, then passes the request through EncryptRequest.newRequest before proceeding.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.internal.EncryptRequest
import okhttp3.Interceptor
import okhttp3.Response

/**
 * header+加密拦截器
 */
class BffRequestInterceptor(
    val client: BffClient = Bff.getClient()
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // addHeader appends rather than replaces, so a header with the same name that is
            // already on the request stays as well.
            client.builder.headers.forEach { (key, u) ->
                addHeader(key, u.create().toString())
            }
        }.build()
        return chain.proceed(EncryptRequest.newRequest(request, client))
    }
}

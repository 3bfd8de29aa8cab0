/*
 * Builds the default OkHttpClient for a BffClient from logging, exception, common, request and
 * response interceptors, HTTPS setup via enableHttps and a 15-second connect timeout.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.HttpClientFactory
import com.dalmeto.sdk.bff.interceptors.BffCommonInterceptor
import com.dalmeto.sdk.bff.interceptors.BffRequestInterceptor
import com.dalmeto.sdk.bff.interceptors.BffResponseInterceptor
import com.dalmeto.sdk.bff.interceptors.ExceptionInterceptor
import com.dalmeto.sdk.bff.interceptors.HttpLogInterceptor
import com.dalmeto.sdk.bff.internal.enableHttps
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

open class DefaultHttpClientFactory : HttpClientFactory {
    /**
     * Interceptors run in the order added on requests and in reverse on responses. So
     * HttpLogInterceptor sees a request before later ones change it, and everything after
     * ExceptionInterceptor runs inside its proceed call.
     */
    override fun create(client: BffClient): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLogInterceptor())
        .addInterceptor(ExceptionInterceptor())
        .addInterceptor(BffCommonInterceptor(client))
        .addInterceptor(BffRequestInterceptor(client))
        .addInterceptor(BffResponseInterceptor())
        .enableHttps()
        .connectTimeout(15, TimeUnit.SECONDS)
        .build()
}

/*
 * Builds the OkHttpClient behind Pigeon from logging, exception handling with PigeonErrorHandle,
 * PigeonRequestInterceptor, HTTPS setup and a 15-second connect timeout, without the common or
 * response interceptors.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.HttpClientFactory
import com.dalmeto.sdk.bff.interceptors.ExceptionInterceptor
import com.dalmeto.sdk.bff.interceptors.HttpLogInterceptor
import com.dalmeto.sdk.bff.interceptors.PigeonErrorHandle
import com.dalmeto.sdk.bff.interceptors.PigeonRequestInterceptor
import com.dalmeto.sdk.bff.internal.enableHttps
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

open class PigeonHttpClientFactory : HttpClientFactory {
    override fun create(client: BffClient): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(HttpLogInterceptor())
        .addInterceptor(ExceptionInterceptor(::PigeonErrorHandle))
        .addInterceptor(PigeonRequestInterceptor(client))
        .enableHttps()
        .connectTimeout(15, TimeUnit.SECONDS)
        .build()
}

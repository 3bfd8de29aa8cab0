/*
 * A request kind with 30-second connect, read and write timeouts, three times the 10 seconds of
 * DefaultTimeoutHttpRequest.
 */
package com.obrevo.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class LongTimeoutHttpRequest : BaseHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("LongHttpRequest")
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }
}

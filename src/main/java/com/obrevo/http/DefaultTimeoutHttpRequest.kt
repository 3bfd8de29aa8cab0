/*
 * A request kind with 10-second connect, read and write timeouts; the client is built on the first
 * post and kept in client.
 */
package com.obrevo.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class DefaultTimeoutHttpRequest : BaseHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("DefaultHttpRequest")
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }
}

/*
 * Only the connect timeout is shortened, to one second; read and write keep OkHttp's defaults, so
 * an answer can still take longer.
 */
package com.obrevo.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class OneSecTimeoutHttpRequest : BaseHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("OneSecHttpRequest")
            .connectTimeout(1, TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }
}

/*
 * Builds an OkHttp client from the shared base builder under the tag "ShortHttpRequest", with
 * connect, read and write timeouts of 2 seconds each, and stores any client it is given.
 */
package com.obrevo.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class ShortTimeoutHttpRequest : BaseHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("ShortHttpRequest")
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }

}

/*
 * The sync variant, with 10-second connect and read timeouts; the write timeout is not set here,
 * so OkHttp's default applies.
 */
package com.obrevo.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class DefaultTimeoutHttpSyncRequest : SyncHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("DefaultHttpSyncRequest")
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }
}

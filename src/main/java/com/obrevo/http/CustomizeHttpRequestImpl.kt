/*
 * A request kind whose client settings come from its Builder: retry on connection failure (on by
 * default) and the log tag. The constructor is private, so instances come only from
 * Builder.create, and their settings cannot change afterwards.
 */
package com.obrevo.http

import okhttp3.OkHttpClient

class CustomizeHttpRequestImpl private constructor(
    private val retryOnConnectionFailure: Boolean,
    private val tag: String
) : BaseHttpRequest() {

    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder(tag)
            .retryOnConnectionFailure(retryOnConnectionFailure)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }

    class Builder {
        private var retryOnConnectionFailure = true
        private var tag = "CustomizeHttpRequest"

        fun retryOnConnectionFailure(retry: Boolean) = apply { retryOnConnectionFailure = retry }

        fun setTag(tag: String) = apply { this.tag = tag }

        /**
         * Each create returns a new instance that builds its own client.
         */
        fun create() = CustomizeHttpRequestImpl(retryOnConnectionFailure, tag)
    }
}

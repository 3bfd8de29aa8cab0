/*
 * Builds the OkHttpClient that a given BffClient sends its requests with.
 */
package com.dalmeto.sdk.bff

import okhttp3.OkHttpClient

interface HttpClientFactory {
    fun create(client: BffClient): OkHttpClient
}

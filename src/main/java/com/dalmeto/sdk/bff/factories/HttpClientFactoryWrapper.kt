/*
 * Open HttpClientFactory that forwards create to the wrapped factory and returns its OkHttpClient;
 * subclasses may override it.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.HttpClientFactory
import okhttp3.OkHttpClient

open class HttpClientFactoryWrapper(private val factory: HttpClientFactory) : HttpClientFactory {
    override fun create(client: BffClient): OkHttpClient = factory.create(client)
}

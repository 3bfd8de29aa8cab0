/*
 * Hands out service interfaces from a BffClient copied from Pigeon.client, with its base URL set
 * to CloudConfig.pigeonBaseUrl. The client is built once on first use, and a non-null baseUrl
 * argument overrides that URL for a single call.
 */
package com.dalmeto.sdk.cloud.util

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.Pigeon
import com.dalmeto.sdk.cloud.CloudConfig

internal object PigeonClient {

    private val client: BffClient by lazy {
        Pigeon.client.newBuilder()
            .setBaseUrl(CloudConfig.pigeonBaseUrl)
            .build()
    }

    inline fun <reified T : Any> create(baseUrl: String? = null): T = create(T::class.java, baseUrl)
    fun <T : Any> create(clazz: Class<T>, baseUrl: String? = null): T {
        return baseUrl?.let { client.create(it, clazz) } ?: client.create(clazz)
    }
}

/*
 * Lazily builds a single placeholder client on localhost whose HTTP factory answers every call
 * with an error.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.BffClient

internal val UninitializedClient by lazy {
    BffClient.Builder().setBaseUrl("https://localhost/")
        .setOkHttpClientFactory(UninitializedHttpClientFactory())
        .build()
}

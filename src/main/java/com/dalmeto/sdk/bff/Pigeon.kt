package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.factories.PigeonHttpClientFactory

object Pigeon {

    @JvmStatic
    fun newClientBuilder(): BffClient.Builder {
        return client.newBuilder()
    }

    @JvmStatic
    val client: BffClient by lazy {
        BffClient.Builder()
            .setBaseUrl("https://localhost/")
            .setOkHttpClientFactory(PigeonHttpClientFactory())
            .build()
    }

    @JvmStatic
    var baseUrl: String? = null

    @JvmStatic
    fun <T> create(c: Class<T>): T {
        return create(c, baseUrl = baseUrl)
    }

    inline fun <reified T> create(baseUrl: String? = this.baseUrl): T {
        return create(T::class.java, baseUrl)
    }

    @JvmStatic
    fun <T> create(clazz: Class<T>, baseUrl: String? = this.baseUrl): T {
        // A non-null baseUrl is tried first; if that lookup yields null, the client's own base URL
        // is used.
        return (if (baseUrl != null) client.create(baseUrl, clazz) else null) ?: client.create(clazz)
    }
}

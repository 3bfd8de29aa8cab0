/*
 * Builds a Retrofit for a base URL, configured for the given BffClient.
 */
package com.dalmeto.sdk.bff

import retrofit2.Retrofit

interface RetrofitFactory {
    fun create(baseUrl: String, client: BffClient): Retrofit
}

/*
 * Open RetrofitFactory that forwards create, with the same base URL and client, to the wrapped
 * factory; subclasses may override it.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.RetrofitFactory
import retrofit2.Retrofit

open class RetrofitFactoryWrapper(private val factory: RetrofitFactory) : RetrofitFactory {
    override fun create(baseUrl: String, client: BffClient): Retrofit = factory.create(baseUrl, client)
}

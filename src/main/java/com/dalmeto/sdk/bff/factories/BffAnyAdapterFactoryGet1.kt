/*
 * Retrofit call adapter that runs each call synchronously and returns the body, typed as the given
 * returnType; an unsuccessful response gives null.
 */
package com.dalmeto.sdk.bff.factories

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class BffAnyAdapterFactoryGet1 internal constructor(private val
returnType: Type) : CallAdapter<Any?, Any?> {
    override fun responseType(): Type {
        return returnType
    }

    override fun adapt(call: Call<Any?>): Any? {
        val response =
            call.execute()
        return response.body()
    }
}

/*
 * Retrofit call adapter that runs each call synchronously on the calling thread and returns the
 * raw ResponseBody, or null when the response is unsuccessful.
 */
package com.dalmeto.sdk.bff.factories

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter

class BffResponseAdapterFactoryGet1 internal constructor() : CallAdapter<ResponseBody, ResponseBody> {
    override fun adapt(call: Call<ResponseBody>): ResponseBody? {
        val response =
            call.execute()
        return response.body()
    }

    override fun responseType(): Type {
        return ResponseBody::class.java
    }
}

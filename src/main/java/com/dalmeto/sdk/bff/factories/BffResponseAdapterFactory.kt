/*
 * Claims only service methods whose declared return type is exactly ResponseBody, not
 * Call<ResponseBody>, and gives each a new BffResponseAdapterFactoryGet1.
 */
package com.dalmeto.sdk.bff.factories

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a service method return the raw ResponseBody (run synchronously).
 */
class BffResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory.
        if (returnType != ResponseBody::class.java) return null
        return BffResponseAdapterFactoryGet1()
    }
}

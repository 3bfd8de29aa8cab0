/*
 * Retrofit call adapter factory. It declines a plain Call outright, and for any other return type
 * it asks the later factories whether one of them takes it.
 */
package com.dalmeto.sdk.bff.factories

import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a service method return its body type directly (run synchronously); return types that a
 * later adapter (Retrofit's Call, RxJava, ...) handles are left to it.
 */
class BffAnyAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) == Call::class.java) return null
        return try {
            // The adapter found here is discarded, because only whether one exists matters.
            // nextCallAdapter throws IllegalArgumentException when no later factory accepts the
            // type, so a return type such as User gets BffAnyAdapterFactoryGet1.
            retrofit.nextCallAdapter(this, returnType, annotations)
            null
        } catch (e: IllegalArgumentException) {
            BffAnyAdapterFactoryGet1(returnType)
        }
    }
}

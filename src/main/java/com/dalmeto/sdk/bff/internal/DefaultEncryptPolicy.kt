/*
 * Decides per request whether to encrypt: true unless @ClearText is on the Retrofit method or its
 * declaring interface. Requests without an Invocation tag, or where reading the annotation throws,
 * are therefore encrypted.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.EncryptPolicy
import com.dalmeto.sdk.bff.annotations.ClearText
import java.lang.reflect.Method
import okhttp3.Request
import retrofit2.Invocation

internal object DefaultEncryptPolicy : EncryptPolicy {
    override fun encrypt(request: Request): Boolean {
        val method: Method? = request.tag<Invocation>(Invocation::class.java)?.method()
        // Clear text when the method or its declaring interface carries @ClearText
        val annotation = method?.let {
            try {
                it.getAnnotation(ClearText::class.java) ?: it.declaringClass?.getAnnotation(ClearText::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return annotation == null
    }
}

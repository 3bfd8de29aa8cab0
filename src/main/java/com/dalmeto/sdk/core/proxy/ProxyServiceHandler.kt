/*
 * Backs a dynamic proxy of an XService interface. Callers can hold the proxy before any
 * implementation exists. The proxy forwards to the implementation from the moment the provider
 * returns one.
 */
package com.dalmeto.sdk.core.proxy

import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.service.XService
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Calls the service [provider] gives at the time of each call. Without one, the call is logged and
 * answers the default of its return type (null, false, 0), so callers go on.
 */
class ProxyServiceHandler(private val provider: () -> XService?) : InvocationHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val service = provider()
        if (service == null) {
            // Object methods are answered here without a service: equals is identity, hashCode the
            // identity hash, and toString names the interface followed by @empty.
            if (method.declaringClass == Any::class.java) {
                return when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "${method.declaringClass.name}@empty"
                }
            }
            Clog.w("no service implements ${method.declaringClass.name}, ${method.name} answers its default")
            val type = method.returnType
            // A one-element primitive array holds the type's zero, so an int method returns 0 and
            // a boolean one false; void and reference types give null.
            return if (type.isPrimitive && type != Void.TYPE) {
                java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0)
            } else {
                null
            }
        }
        return try {
            // Reflection passes null args for a no-argument method, hence the empty array.
            method.invoke(service, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so the caller sees the exception the service threw,
            // just as with a direct call.
            throw e.targetException
        }
    }
}

/*
 * Reflection helpers for the OAID library. proxyListener builds a dynamic implementation of the
 * library's listener interface that reports to an IdentifierListener, source strips wrapper
 * exceptions, and MsaIdSupplier reads the library's supplier through reflective no-argument calls.
 */
package com.dalmeto.oaid.internal

import com.dalmeto.oaid.IdSupplier
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.OaidException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy

object Util {

    /**
     * 生成msa的IIdentifierListener代理: 2.x回调onSupport(IdSupplier), 1.x回调OnSupport(boolean, IdSupplier)
     */
    @JvmStatic
    fun proxyListener(listener: IdentifierListener, cls: Class<*>): Any {
        return Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, method, args ->
            when {
                // Object methods are answered here, so the proxy works in hash sets and
                // comparisons, and toString gets a fixed name.
                method.declaringClass == Any::class.java -> when (method.name) {
                    "equals" -> proxy === args?.get(0)
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "IdentifierListenerProxy"
                }
                else -> {
                    // The supplier is taken as the last argument, which fits both callback shapes;
                    // with no arguments, Default is used.
                    val msa = args?.lastOrNull()
                    val supplier = if (msa == null) IdSupplier.Default else MsaIdSupplier(msa)
                    // In the two-argument form the first argument is the flag; in the one-argument
                    // form the cast fails and supplier.isSupported gives it.
                    val isSupport = (args?.firstOrNull() as? Boolean) ?: supplier.isSupported
                    listener.onSupport(isSupport, supplier)
                    // Returns null, as the callback returns void.
                    null
                }
            }
        }
    }

    /**
     * 去掉反射和[OaidException]的包装
     */
    @JvmStatic
    fun source(t: Throwable): Throwable {
        var e = t
        // Example: InvocationTargetException(OaidException(IOException)) unwraps to the
        // IOException; a wrapper without a cause is returned as it is.
        while ((e is InvocationTargetException || e is OaidException) && e.cause != null) {
            e = e.cause!!
        }
        return e
    }

    private class MsaIdSupplier(private val msa: Any) : IdSupplier {
        override fun isSupported(): Boolean = call("isSupported") as? Boolean ?: false

        override fun getOAID(): String? = call("getOAID") as? String

        /**
         * Any reflective failure, such as a missing method, becomes null, so isSupported reads
         * false and getOAID null.
         */
        private fun call(name: String): Any? = try {
            msa.javaClass.getMethod(name).invoke(msa)
        } catch (t: Throwable) {
            null
        }
    }
}

/*
 * Turns lines of class names into instances and joins instances into one proxy of their interface.
 * parseText filters a line, parseLine resolves and type-checks it, and asCollection wraps a list
 * in CompositeHandler, which picks its dispatch rule by the called method's return type.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.ecxeption.SdkException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

object XSpiUtil {

    /**
     * The class name on a line, or null for a blank, `#` comment or `@` annotation line.
     */
    @JvmStatic
    fun parseText(text: String?): String? {
        // Trimmed first, so "  # note" is skipped as a comment and " com.a.B " yields com.a.B.
        val s = text?.trim()
        if (s.isNullOrEmpty() || s.startsWith("#") || s.startsWith("@")) {
            return null
        }
        return s
    }

    /**
     * The instance a line names: a Kotlin object's INSTANCE, otherwise a new instance from the
     * no-arg constructor. A class that cannot be made, or is no [type], throws [SdkException].
     */
    @JvmStatic
    fun <T> parseLine(line: String, type: Class<T>): T? {
        val name = parseText(line) ?: return null
        val instance = try {
            val c = Class.forName(name)
            // fields lists only public fields, inherited ones included; a Kotlin object exposes
            // its instance as public static INSTANCE.
            val singleton = c.fields.firstOrNull { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) }
            // If INSTANCE holds null, the no-arg constructor is used instead.
            singleton?.get(null) ?: c.getDeclaredConstructor().let {
                it.isAccessible = true
                it.newInstance()
            }
        } catch (e: Throwable) {
            throw SdkException("can't create $name: $e", e)
        }
        if (!type.isInstance(instance)) {
            throw SdkException("$name is not a ${type.name}")
        }
        return type.cast(instance)
    }

    /**
     * One [type] that stands for all of [list], in order: a call returning boolean (accept) goes
     * down the list until one answers true; any other call reaches every entry, and the first
     * exception thrown is rethrown after all have run.
     */
    @JvmStatic
    fun <T> asCollection(list: List<T>, type: Class<*>): T {
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type), CompositeHandler(list, type)) as T
    }

    private class CompositeHandler(
        private val list: List<*>,
        private val type: Class<*>,
    ) : InvocationHandler {

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            val a = args ?: emptyArray()
            // The Object methods sent to the proxy (equals, hashCode, toString) are answered here
            // without touching the list; equality is identity.
            if (method.declaringClass == Any::class.java) {
                // toString gives the simple name followed by the list, e.g. Foo[a, b].
                return when (method.name) {
                    "equals" -> proxy === a[0]
                    "hashCode" -> System.identityHashCode(proxy)
                    else -> "${type.simpleName}$list"
                }
            }
            // With list [a, b, c] where b returns true, a and b are called and c is not; an empty
            // list yields false.
            if (method.returnType == java.lang.Boolean.TYPE) {
                return list.any { call(method, it, a) as Boolean }
            }
            var error: Throwable? = null
            for (it in list) {
                try {
                    call(method, it, a)
                } catch (e: Throwable) {
                    // If a throws E1 and c throws E2, all entries still run and E1 is thrown with
                    // E2 suppressed.
                    if (error == null) error = e else error.addSuppressed(e)
                }
            }
            error?.let { throw it }
            return null
        }

        private fun call(method: Method, target: Any?, args: Array<out Any?>): Any? {
            return try {
                method.invoke(target, *args)
            } catch (e: InvocationTargetException) {
                // Unwraps reflection's wrapper so callers see the implementation's own exception.
                throw e.targetException
            }
        }
    }
}

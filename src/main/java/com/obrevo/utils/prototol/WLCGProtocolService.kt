/*
 * Keeps one service per class in a concurrent map, so any thread may register or look up, and a
 * second registration under a class replaces the first.
 */
package com.obrevo.utils.prototol

import java.util.concurrent.ConcurrentHashMap

/**
 * Services registered under a class; a lookup by an interface finds a service that implements it.
 */
object WLCGProtocolService {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun registerService(clazz: Class<*>, service: Any) {
        services[clazz] = service
    }

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? {
        // With no exact key, returns whichever service first passes isInstance in the map's
        // iteration order, or null.
        val service = services[clazz] ?: services.values.firstOrNull { clazz.isInstance(it) }
        return clazz.cast(service)
    }
}

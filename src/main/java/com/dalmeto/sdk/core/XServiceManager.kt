/*
 * Keeps a registry of XService implementations keyed by their service interface and hands them out
 * on request. On a lookup miss it tries to load implementations from an asset under
 * com/dalmeto/service/, named by a binary search of serviceNames for the interface's canonical
 * name. getService returns a dynamic proxy whose ProxyServiceHandler reads the registry on each
 * call, so the proxy follows later register and unregister calls. getServiceOrNull returns the
 * registered instance itself, or null.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.proxy.ProxyServiceHandler
import com.dalmeto.sdk.core.service.XService
import com.dalmeto.sdk.util.application
import java.lang.reflect.Proxy
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object XServiceManager {

    private val serviceMap = ConcurrentHashMap<Class<out XService>, XService>()

    @JvmStatic
    fun register(service: XService) {
        // Registering a second implementation of the same interface replaces the first.
        serviceMap[service.javaClass.getServiceInterface()] = service
    }

    @JvmStatic
    fun unregister(service: XService) {
        serviceMap.remove(service.javaClass.getServiceInterface())
    }

    fun <T : XService> isRegistered(clazz: Class<T>) = serviceMap.containsKey(clazz)

    @JvmStatic
    fun <T : XService> getService(clazz: Class<T>): T {
        val iface = clazz.getServiceInterface()
        Clog.i("getService $clazz of type $iface")
        if (!isRegistered(iface)) {
            tryRegisterService(iface)
        }
        // The handler's lookup runs on each invocation, so a proxy is returned even when nothing
        // is registered yet.
        return Proxy.newProxyInstance(
            clazz.classLoader,
            arrayOf<Class<*>>(clazz),
            ProxyServiceHandler { serviceMap[clazz] },
        ) as T
    }

    @JvmStatic
    fun <T : XService> getServiceOrNull(clazz: Class<T>): T? {
        val iface = clazz.getServiceInterface()
        Clog.i("getService $clazz of type $iface")
        if (!isRegistered(iface)) {
            tryRegisterService(iface)
        }
        return serviceMap[clazz] as T?
    }

    inline fun <reified T : XService> getService() = getService(T::class.java)

    inline fun <reified T : XService> getServiceOrNull() = getServiceOrNull(T::class.java)

    private fun <T : XService> tryRegisterService(clazz: Class<T>) {
        try {
            Clog.i("tryRegisterService $clazz")
            val canonicalName = clazz.canonicalName
            // binarySearch expects serviceNames ordered as String.compareTo orders them; a
            // negative index means no asset name matched and nothing is loaded.
            val index = serviceNames.binarySearch { it.compareTo(canonicalName!!) }
            if (index >= 0) {
                val serviceName = serviceNames[index]
                val path = "com/dalmeto/service/$serviceName"
                Clog.i("tryRegisterService path $path")
                application.assets.open(path)
                    .reader()
                    .readLines()
                    .forEach {
                        // Each asset line is parsed against the interface; lines for which
                        // parseLine returns null are skipped.
                        val service = XSpiUtil.parseLine(it, clazz)
                        if (service != null) {
                            register(service)
                            Clog.d("auto load $clazz impl: $service")
                        }
                    }
            }
        } catch (e: Exception) {
            // Any failure, such as a missing asset, is only logged, and the service stays
            // unregistered.
            Clog.d(e.stackTraceToString())
        }
    }

    private val serviceNames by lazy {
        createServiceNames()
    }

    // the service interface is the class itself when it is one, otherwise the first XService interface it implements
    private fun <T : XService> Class<T>.getServiceInterface(): Class<out XService> {
        if (isInterface and XService::class.java.isAssignableFrom(this)) {
            return this
        }
        for (iface in interfaces) {
            if (XService::class.java.isAssignableFrom(iface)) {
                return iface as Class<out XService>
            }
        }
        // Reached when the class is not such an interface and implements none directly; interfaces
        // of superclasses are not searched.
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }
}

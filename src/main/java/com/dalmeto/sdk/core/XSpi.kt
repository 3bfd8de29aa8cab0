/*
 * Hands out, per SPI interface, one cached proxy built by AssetsLoader from that type's asset
 * directory; checkAndInit must supply the Application before real lookups.
 */
package com.dalmeto.sdk.core

import android.app.Application
import com.dalmeto.sdk.core.internal.AssetsLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * The implementations of an SPI type are listed, one class a line, in the asset files under
 * com/dalmeto/spi/<type name>/ (files in name order); each type is loaded on its first use into one
 * composite.
 */
object XSpi {

    private const val DIR = "com/dalmeto/spi"

    @Volatile
    private var app: Application? = null

    private val composites = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun checkAndInit(app: Application) {
        // Only the first Application is kept; later calls leave it unchanged.
        if (this.app == null) {
            this.app = app
        }
    }

    /**
     * The composite of [type]'s implementations; before [checkAndInit], or with none listed, a
     * composite of none.
     */
    @JvmStatic
    fun <T> getOrDefault(type: Class<T>): T {
        // Types already loaded are read from the concurrent map without taking the lock.
        composites[type]?.let { return type.cast(it) }
        synchronized(this) {
            composites[type]?.let { return type.cast(it) }
            // Not cached, so calls after checkAndInit still load the real implementations.
            val app = app ?: return XSpiUtil.asCollection(emptyList<T>(), type)
            val composite = AssetsLoader.create("$DIR/${type.name}", type).load(app)
                ?: XSpiUtil.asCollection(emptyList<T>(), type)
            composites[type] = composite as Any
            return composite
        }
    }
}

/*
 * Property delegate that builds the asset-backed emitter on the first read and keeps it until
 * setValue replaces it.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.util.application
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The line text of XInterfaceManager: the asset files under com/dalmeto/interfaces unless set.
 */
internal class InterfacesEmitterDelegate : ReadWriteProperty<Any?, LineTextEmitter> {
    /**
     * Volatile so that a replacement set on one thread is seen by getValue on another.
     */
    @Volatile
    private var emitter: LineTextEmitter? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): LineTextEmitter {
        // The default is built only when nothing is stored, so a value set before the first read
        // means no asset emitter is ever created.
        return emitter ?: AndroidAssetsTextEmitter(application, "com/dalmeto/interfaces").also { emitter = it }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: LineTextEmitter) {
        emitter = value
    }
}

/*
 * Holds the DOID that create hands out and starts a background job that obtains it, guarded by
 * doidInitializing. init sets the flag, then in riskScope runs doidFactoryImplInit under the limit
 * from DoidRequestTimeout. It then passes DoidInitErrorHandler null on success, or whatever was
 * thrown.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.risk.internal.DoidReport.reportLocalDoid
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * The DOID sent with every BFF request: the saved one, else the one the risk server gives for this
 * device's ids, else one made here.
 */
internal object DoidFactoryImpl : TypeFactory<String> {

    @Volatile
    var id: String? = null

    /** The saved DOID, kept where Bff reads it (XPref doid). */
    var persistenceValue: String?
        get() = XPref.doid
        set(value) {
            XPref.doid = value
        }

    /** The first usable device id, sent as device_id. */
    val SDK_DEVICE_ID: String by lazy { SdkDeviceIdSource() }

    /** A DOID made on this device, used when the server gives none. */
    val SDK_DOID: String by lazy { UuidFactory.create()!!.reportLocalDoid() }

    @Volatile
    var doidInitializing = false

    override fun create(): String? = id

    /**
     * Fetches the DOID once in the background; a second call while it runs does nothing.
     */
    fun init() {
        if (doidInitializing) return
        doidInitializing = true
        riskScope.launch {
            val error = try {
                // withTimeout throws once 15 000 ms pass, and the catch below takes that like any
                // other failure, handing it on to DoidInitErrorHandler.
                withTimeout(DoidRequestTimeout()) { doidFactoryImplInit() }
                null
            } catch (e: Throwable) {
                e
            }
            DoidInitErrorHandler(error)
        }
    }
}

/** How long the DOID request may take, in milliseconds. */
internal object DoidRequestTimeout : () -> Long {
    override fun invoke(): Long = 15_000L
}

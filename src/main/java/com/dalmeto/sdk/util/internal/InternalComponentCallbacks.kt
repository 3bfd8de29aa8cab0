/*
 * Keeps a copy of the last configuration so each change can be reported with its diff. Listeners
 * sit in a copy-on-write list, so one may unregister during a dispatch.
 */
package com.dalmeto.sdk.util.internal

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.View
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener
import com.dalmeto.sdk.util.ui.internal.diffToString
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes the Application's configuration changes, with the fields changed since the last one, to the listeners.
 * Registered once on the Application by SdkUtil.init.
 */
object InternalComponentCallbacks : ComponentCallbacks {

    private val listeners = CopyOnWriteArrayList<OnConfigurationChangedListener>()

    @Volatile
    private var last: Configuration? = null

    @Volatile
    private var registeredOn: Application? = null

    fun register(application: Application) {
        synchronized(this) {
            if (registeredOn === application) return
            registeredOn = application
            // A copy, so the first diff compares against the configuration as it was at register.
            last = Configuration(application.resources.configuration)
        }
        application.registerComponentCallbacks(this)
    }

    fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
        listeners.remove(listener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 0 until register has stored a configuration.
        val diff = last?.diff(newConfig) ?: 0
        // Copied so the next diff uses this change's values even if newConfig is changed later.
        last = Configuration(newConfig)
        UtilLog.d("configuration changed: ${last?.diffToString(newConfig, diff)}")
        listeners.forEach { it.onConfigurationChanged(newConfig, diff) }
    }

    override fun onLowMemory() = Unit

    /**
     * Listens only while the view is attached to a window.
     */
    class ConfigurationChangedAttachedListener(
        private val listener: OnConfigurationChangedListener,
    ) : View.OnAttachStateChangeListener {

        /**
         * addIfAbsent keeps a view that is attached twice from adding its listener twice.
         */
        override fun onViewAttachedToWindow(v: View) = registerOnConfigurationChangedListener(listener)

        override fun onViewDetachedFromWindow(v: View) = unregisterOnConfigurationChangedListener(listener)
    }
}

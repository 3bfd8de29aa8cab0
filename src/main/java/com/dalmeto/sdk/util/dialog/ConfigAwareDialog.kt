/*
 * Passes its window, with itself as the listener, to registerConfigurationChanged at construction,
 * and forwards each callback to an overridable one-argument hook.
 */
package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import com.dalmeto.sdk.util.registerConfigurationChanged
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener

open class ConfigAwareDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
) : Dialog(context, themeResId), OnConfigurationChangedListener {

    init {
        window.registerConfigurationChanged(this)
    }

    /**
     * The diff is dropped here, so subclasses only see the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration, diff: Int) {
        onConfigurationChanged(newConfig)
    }

    /**
     * Empty by default.
     */
    open fun onConfigurationChanged(newConfig: Configuration) {}
}

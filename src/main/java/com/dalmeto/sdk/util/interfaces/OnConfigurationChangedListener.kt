/*
 * Receives configuration changes from InternalComponentCallbacks; diff is a bit mask of
 * ActivityInfo.CONFIG_ flags.
 */
package com.dalmeto.sdk.util.interfaces

import android.content.res.Configuration

fun interface OnConfigurationChangedListener {
    /**
     * @param diff the changed fields, as Configuration.diff gives them against the previous configuration
     */
    fun onConfigurationChanged(newConfig: Configuration, diff: Int)
}

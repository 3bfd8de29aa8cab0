/*
 * Gives transformation code access to a context's resources, configuration and display metrics,
 * and builds configuration contexts from it.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics

open class TransformScope(val context: Context) {

    /**
     * These getters read through context on every access, so they reflect later changes to it.
     */
    val resources: Resources get() = context.resources

    val configuration: Configuration get() = resources.configuration

    val displayMetrics: DisplayMetrics get() =  resources.displayMetrics

    /**
     * setTo writes the base metrics into the copy's own DisplayMetrics.
     */
    fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val copy = context.createConfigurationContext(overrideConfiguration)
        // keep the display metrics of the base context
        copy.resources.displayMetrics.setTo(context.resources.displayMetrics)
        return copy
    }
}

package com.dalmeto.sdk.util.ui

import android.content.Context

/**
 * Adapts a design context (see DesignContext).
 */
interface UiAdapter {

    /**
     * Changes the resources of [base] in place.
     */
    fun adapt(base: Context)

    /**
     * The context [adapt] is then given; by default [context] itself.
     */
    fun reConfiguration(context: Context): Context = context
}

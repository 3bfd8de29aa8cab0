@file:JvmName("UiAdaptContextKt")

package com.dalmeto.sdk.util.context

import android.content.Context
import android.content.res.Resources

/**
 * @param initializer receives a UI context created from [context]; the resources of the returned context are used
 */
fun adaptContext(
    context: Context,
    initializer: (Context) -> Context,
): UiAdaptContext {
    return UiAdaptContext(context, initializer)
}

/**
 * Display metrics and configuration are copied after creation so that density and sizes match the
 * given resources.
 */
fun Context.createResourcesContext(resources: Resources): Context {
    return createConfigurationContext(resources.configuration).also {
        it.resources.displayMetrics.setTo(resources.displayMetrics)
        it.resources.configuration.setTo(resources.configuration)
    }
}

/**
 * Builds a new context for each call, so the result comes from that fresh context rather than
 * being the argument itself.
 */
fun Context.newResources(resources: Resources): Resources {
    return createResourcesContext(resources).resources
}

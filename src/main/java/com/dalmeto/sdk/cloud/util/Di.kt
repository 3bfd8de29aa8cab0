/*
 * Shortcuts to the global Koin container: di resolves a type at once, while inject returns a Lazy
 * that resolves on first access.
 */
package com.dalmeto.sdk.cloud.util

import kotlin.Lazy
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.java.KoinJavaComponent

inline fun <reified T : Any> di() = GlobalContext.get().get<T>()

inline fun <reified T : Any> inject(
    qualifier: Qualifier? = null,
    noinline parameters: (() -> ParametersHolder)? = null
): Lazy<T> = KoinJavaComponent.inject(T::class.java, qualifier, parameters)

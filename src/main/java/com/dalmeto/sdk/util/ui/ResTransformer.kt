/*
 * Builds a Context whose Resources come from a chain of transforms: onAcceptTransform appends one
 * and returns the chain, and invoke applies the chain to a context.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Resources
import com.dalmeto.sdk.util.ui.internal.ResTransformerWrapper

/**
 * A chain of resource transforms applied to a Context by [invoke].
 */
interface ResTransformer {

    /**
     * Adds [transform] to the chain; its result becomes the Resources of the transformed context.
     */
    infix fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer

    /**
     * Applies the chain to context and returns the resulting context.
     */
    operator fun invoke(context: Context): Context

    /**
     * The empty chain. Each transform added to it starts a new chain, so it can be shared.
     */
    companion object Default : ResTransformer {

        override fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer =
            ResTransformerWrapper.of(transform)

        /**
         * There is nothing to apply, so the argument itself comes back.
         */
        override fun invoke(context: Context): Context = context
    }
}

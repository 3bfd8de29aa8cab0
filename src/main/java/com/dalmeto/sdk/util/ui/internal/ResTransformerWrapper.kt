/*
 * Collects resource transforms and applies them to a context in the order they were added.
 * onAcceptTransform wraps each transform so it copies the scope's configuration and metrics, runs,
 * and logs what changed. invoke runs each wrapped transform on a new TransformScope of the same
 * context and writes each result back into that context in list order.
 */
package com.dalmeto.sdk.util.ui.internal

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import com.dalmeto.sdk.util.context.UiAdaptContext
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.TransformScope

internal class ResTransformerWrapper : ResTransformer {

    /**
     * The copies are taken before transform() runs. Inside apply, configuration and displayMetrics
     * belong to the returned Resources, so the logs show scope values against the result. Returns
     * this so calls can be chained.
     */
    override infix fun onAcceptTransform(transform: TransformScope.() -> Resources): ResTransformer {
        transforms.add {
            val config = Configuration(configuration)
            val metrics = DisplayMetrics().apply { setTo(displayMetrics) }
            transform().apply {
                config.diffToString(configuration).takeIf(String::isNotBlank)?.let {
                    UtilLog.d("transform diff config: $it")
                }
                metrics.diffToString(displayMetrics).takeIf(String::isNotBlank)?.let {
                    UtilLog.d("transform diff metrics: $it")
                }
                UtilLog.d("transformed metrics: ${resources.displayMetrics}")
            }
        }
        return this
    }

    override fun invoke(context: Context): Context {
        UtilLog.i("transform invoke: $context")
        UtilLog.i("transform invoke: ${context.resources.displayMetrics}")
        UtilLog.i("transform invoke: ${context.resources.configuration}")
        transforms.forEach { transform ->
            transform(TransformScope(context)).run {
                // A UiAdaptContext receives the Resources through updateResources. Any other
                // context has its existing configuration and metrics overwritten in place.
                when (context) {
                    is UiAdaptContext -> context.updateResources(this)
                    else -> {
                        context.resources.configuration.setTo(configuration)
                        context.resources.displayMetrics.setTo(displayMetrics)
                    }
                }
            }
        }
        return context
    }

    private var transforms: MutableList<TransformScope.() -> Resources> = mutableListOf()

    companion object {
        fun of(transform: TransformScope.() -> Resources): ResTransformer {
            return ResTransformerWrapper().apply { onAcceptTransform(transform) }
        }
    }
}

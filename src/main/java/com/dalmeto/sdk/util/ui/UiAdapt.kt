/*
 * Builds adapted Contexts: resource transformers fix a minimum aspect ratio and scale to a design
 * width on the short edge, then apply the caller's transform, while the trim and width helpers
 * change display metrics directly.
 */
@file:JvmName("UiAdapt")

package com.dalmeto.sdk.util.ui

import android.content.Context
import com.dalmeto.sdk.util.context.adaptContext
import com.dalmeto.sdk.util.i18n.LocalePolicy
import com.dalmeto.sdk.util.i18n.localize

@Deprecated("legacy design width", ReplaceWith("STD_WIDTH"))
const val BASE_WIDTH = 360

private const val LEGACY_WIDTH = 360

const val STD_WIDTH = 390
const val TRIM_WIDTH = 600

/**
 * 调整分辨率到约定值上
 */
@JvmOverloads
@Deprecated("adapt2")
fun Context.adapt(
    baseWidth: Int = BASE_WIDTH,
    transform: ResTransformer = ResTransformer.Default.localize(LocalePolicy.APP)
): Context {
    // The order is minimum aspect ratio, then the short-edge scaling to baseWidth, then the
    // caller's transform, which defaults to app-locale localization.
    val adaptResourceTransform = ResTransformer.Default
        .minAspectRatio(16, 9)
        .adaptShortEdge(baseWidth)
        .combine(transform)

    return adaptResourceTransform.createAdaptContext(this)
}

@JvmOverloads
fun Context.adapt2(
    baseWidth: Int = STD_WIDTH,
    transform: ResTransformer = ResTransformer.Default.localize(LocalePolicy.APP)
): Context {
    // Same chain as adapt, but with a 39:18 minimum ratio and a 390dp default width.
    val adaptResourceTransform = ResTransformer.Default
        .minAspectRatio(39, 18)
        .adaptShortEdge(baseWidth)
        .combine(transform)

    return adaptResourceTransform.createAdaptContext(this)
}

/**
 * The lambda is wrapped as a UiAdapter for DesignContext, and the result is localized with its
 * default arguments.
 */
fun Context.adapt(adapter: (Context) -> Unit): Context {
    return DesignContext(
        this@adapt,
        object : UiAdapter {
            override fun adapt(base: Context) = adapter(base)
        }
    ).localize()
}

@JvmOverloads
fun Context.trim(trimDp: Int = 400): Context = adaptContext(this) {
    trimAdapt(it, trimDp)
    it
}

@JvmOverloads
fun trimAdapt(context: Context, trimDp: Int = 400) {
    TrimAdapter.adapt(context, trimDp)
}

@JvmOverloads
fun widthAdapt(context: Context, widthDp: Int = 360) {
    WidthAdapter.adapt(context, widthDp)
}

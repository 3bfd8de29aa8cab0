/*
 * Builds context wrappers whose resources come from a ResTransformer chain configured with
 * minimum-aspect values 39 and 18, the value 390 and localization.
 */
package com.dalmeto.sdk.cloud.util.ui

import android.content.Context
import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.adaptShortEdge
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.ignoreSystemChanged
import com.dalmeto.sdk.util.ui.localize
import com.dalmeto.sdk.util.ui.minAspectAdapt
import com.dalmeto.sdk.util.ui.minAspectRatio

/**
 * Applies the chain to the context returned by originContext(), and its accept hook logs each
 * transform target before handing back this context's resources.
 */
fun Context.adapt(): Context {
    return ResTransformer
            // replace the transformed resources with this context's own resources
            .onAcceptTransform {
                UtilLog.i("TRANSFORM:  [on $this]")
                resources
                this@adapt.resources
            }
            .minAspectRatio(39, 18)
            .adaptShortEdge(390)
            .localize()
            .createAdaptContext(this.originContext())
}

/**
 * Unlike adapt, installs no accept hook, uses ignoreSystemChanged and the combined minAspectAdapt
 * step, and wraps this context directly.
 */
fun Context.adaptActivity(): Context {
    return ResTransformer
            .ignoreSystemChanged(390)
            .minAspectAdapt(39, 18, 390)
            .localize()
            .createAdaptContext(this)
}

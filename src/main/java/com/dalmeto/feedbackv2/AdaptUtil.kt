/*
 * Builds a Context whose resources are transformed against the receiver's own resources. The
 * transform then applies a 39:18 minimum aspect ratio, a 390 short-edge adaptation and
 * localization, and wraps the original context.
 */
package com.dalmeto.feedbackv2

import android.content.Context

import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.adaptShortEdge
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.localize
import com.dalmeto.sdk.util.ui.minAspectRatio

internal fun Context.adapt(): Context {
    val transform = ResTransformer.Default.onAcceptTransform {
        UtilLog.i("TRANSFORM:  [on $this]")
        // 使用当前上下文的资源
        this@adapt.resources
    }
    return transform
        .minAspectRatio(39, 18)
        .adaptShortEdge(390)
        .localize()
        .createAdaptContext(this.originContext())
}

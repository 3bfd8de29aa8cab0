/*
 * Wraps a Context in a ResTransformer chain set up for a 39:18 aspect ratio, a design size of 390
 * and localization, in two variants. adapt builds the new context on originContext() and supplies
 * this Context's resources from its transform callback. adapt2 adds ignoreSystemChanged and builds
 * on the receiver itself.
 */
@file:JvmName("AdaptUtilKt")

package com.beltador.pcsdktp.utils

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

fun Context.adapt(): Context {
    val adapter = ResTransformer.Default.onAcceptTransform {
        UtilLog.i("TRANSFORM:  [on $this]")
        resources
        // 使用当前 Context 的资源替换变换结果
        val baseCtx = this@adapt.resources
        baseCtx
    }
    val wrapper = adapter
        .minAspectRatio(39, 18)
        .adaptShortEdge(designSize = 390)
        .localize()
    return wrapper.createAdaptContext(this.originContext())
}

fun Context.adapt2(): Context {
    val adapter = ResTransformer.Default
        .ignoreSystemChanged(390)
        .minAspectAdapt(39, 18, 390)
        .localize()
    return adapter.createAdaptContext(this)
}

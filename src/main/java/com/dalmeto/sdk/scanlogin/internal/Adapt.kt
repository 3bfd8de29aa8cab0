/*
 * Builds a Context whose resources use rewritten display metrics: the window's short side, capped
 * by a 39:18 aspect, is set to span 390 density units. adapt chains the transformers, and
 * minAspectAdapt computes density from the current window metrics.
 */
package com.dalmeto.sdk.scanlogin.internal

import android.content.Context
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.DisplayMetricsProxy
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.ignoreSystemChanged
import com.dalmeto.sdk.util.ui.currentWindowMetrics
import com.dalmeto.sdk.util.ui.localize

private fun ResTransformer.minAspectAdapt(w: Int, h: Int, baseWidth: Int): ResTransformer {
    val msg = "minAspectAdapt w$w, h$h, base=$baseWidth"
    return onAcceptTransform resources@{ val c = this
        UtilLog.i("TRANSFORM: $msg [on $c]")
        val res = c.resources
        val dm = DisplayMetricsProxy.from(res.displayMetrics)
        val posSdkScanLoginAspectInternal = w.toFloat() / h
        val wm = c.context.currentWindowMetrics()
        dm.apply {
            widthPixels = wm.width
            heightPixels = wm.height
            // The short side is used but capped by the long side divided by the aspect. A
            // 1080x2000 portrait window gives a cap of 2000*18/39≈923, so width≈923 and
            // density≈923/390≈2.37.
            val width = if (wm.height > wm.width) {
                wm.width.toFloat().coerceAtMost(wm.height / posSdkScanLoginAspectInternal)
            } else {
                wm.height.toFloat().coerceAtMost(wm.width / posSdkScanLoginAspectInternal)
            }
            density = width / baseWidth
            scaledDensity = density
            xdpi = density * 160
            ydpi = xdpi
            densityDpi = xdpi.toInt()

            noncompatWidthPixels = widthPixels
            noncompatHeightPixels = heightPixels
        }
        dm.setTo(res.displayMetrics)

        res
    }
}

fun Context.adapt(): Context {
    return ResTransformer
        .ignoreSystemChanged(390)
        .minAspectAdapt(39, 18, 390)
        .localize()
        .createAdaptContext(this)
}

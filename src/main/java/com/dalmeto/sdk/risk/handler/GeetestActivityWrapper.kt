/*
 * Wraps an activity so that its base context is an adapted context built from the wrapped activity
 * using the application's resources, while system services still come from the wrapped activity.
 */
package com.dalmeto.sdk.risk.handler

import android.app.Activity
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.createAdaptContext

internal class GeetestActivityWrapper(val base: Activity) : Activity() {

    init {
        attachBaseContext(ResTransformer.Default.onAcceptTransform {
            UtilLog.i("TRANSFORM:  [on $this]")
            com.dalmeto.sdk.util.application.resources
        }.createAdaptContext(base))
    }

    override fun getSystemService(name: String): Any = base.getSystemService(name)
}

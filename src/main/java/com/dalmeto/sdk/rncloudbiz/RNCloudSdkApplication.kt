/*
 * Runs RNCloud.init from the SDK's application onCreate callback, so RN setup happens at app
 * start.
 */
package com.dalmeto.sdk.rncloudbiz

import android.app.Application

import com.dalmeto.sdk.core.impl.SimpleApplicationCallback

object RNCloudSdkApplication : SimpleApplicationCallback() {
    override fun onCreate(app: Application) {

        RNCloud.init(app)
    }
}

/*
 * Looks up the cloud service and, when it is registered, asks it to open the about page.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.rncloudapi.IRNCloudService
import com.dalmeto.sdk.util.activity

internal class MainViewOpenAboutPage : suspend () -> Unit {

    override suspend fun invoke() {
        // The safe call makes this a no-op when the service is absent; the shared activity value
        // is passed as the Context.
        XServiceManager.getServiceOrNull(IRNCloudService::class.java)
            ?.startAboutPage(activity as Context)
    }
}

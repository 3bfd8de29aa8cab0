/*
 * On SDK init, this copies a numeric clientId from the init service's router params into AppUtil.
 * It does nothing when the service, the params or the key is absent.
 */
package com.dalmeto.sdk.base.xsdk

import com.dalmeto.sdk.base.utils.AppUtil
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.service.InitService

class BaseApplicationCallbackOnInitListener : InitService.OnInitListener {

    override fun onInit(config: Map<String, Any>) {
        val params = XServiceManager.getServiceOrNull(InitService::class.java)?.routerParams
        params?.let {
            // Only a String value is taken; any other type casts to null and is skipped.
            val clientId: String? = it["clientId"] as? String
            clientId?.let {
                try {
                    AppUtil.setClientId(clientId.toInt())
                } catch (e: NumberFormatException) {
                    // A non-numeric client id is ignored.
                }
            }
        }
    }
}

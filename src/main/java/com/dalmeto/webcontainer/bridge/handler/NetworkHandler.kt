/*
 * Reports the device's network state to the page. It checks reachability first, then Wi-Fi, and
 * answers at once with a status code.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.utils.isNetworkAvailable
import com.dalmeto.webcontainer.utils.isWifi

class NetworkHandler : IBridgeHandler {

    companion object {
        const val METHOD_GET_NETWORK_TYPE = "getNetworkType"
        
        /**
         * Only 1, 2 and 3 are produced; `handle` never returns 0.
         */
        const val NET_STATUS_UNKNOWN = 0
        const val NET_STATUS_WIFI = 1
        const val NET_STATUS_MOBILE = 2
        const val NET_STATUS_UNREACHABLE = 3
    }
    
    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        when (methodName) {
            METHOD_GET_NETWORK_TYPE -> {
                webView?.context?.let {
                    // Order matters: an unreachable network gives 3 before Wi-Fi is checked, and
                    // any reachable non-Wi-Fi network counts as mobile.
                    val status = when {
                        !isNetworkAvailable(it) -> NET_STATUS_UNREACHABLE
                        isWifi(it) -> NET_STATUS_WIFI
                        else -> NET_STATUS_MOBILE
                    }
                    val responseData = JsonObject().also { json ->
                        json.addProperty("status", status)
                    }
                    return responseData.buildOnSuccessMessage(handleId)
                }
            }
        }
        // Reached when the method is unknown or when the WebView or its context is null.
        return ""
    }

    override fun provideAcceptList(): List<String> {
        return listOf(METHOD_GET_NETWORK_TYPE)
    }

}

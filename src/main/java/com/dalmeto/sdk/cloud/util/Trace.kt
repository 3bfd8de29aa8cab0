/*
 * Builds analytics events for consent, forced-update checks, login, game start and payment
 * completion. Each public function names one event and fills its parameter map, and the shared
 * event helper logs that map through Clog and then sends it to CloudTracker as a JSON object.
 */
package com.dalmeto.sdk.cloud.util

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.flow.OrderInfo
import com.dalmeto.sdk.cloud.model.TraceNode
import com.dalmeto.sdk.cloud.splash.UpgradeInfo
import com.dalmeto.sdk.cloud.splash.cloudAppTargetVersion
import com.dalmeto.sdk.cloud.splash.forceUpdate
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.common.CloudTracker
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.gson.string
import com.dalmeto.sdk.util.tryGet
import org.json.JSONObject

object Trace {

    private fun event(eventName: String, builderAction: (MutableMap<String, Any?>.() -> Unit)? = null) {
        // With no builder the map is empty, so the event is still logged and tracked, just without
        // parameters.
        val params = buildMap(builderAction ?: {})
        Clog.d("event: $eventName, ${params.json}")
        // JSONObject.wrap turns the Map into a JSONObject, which the cast relies on.
        CloudTracker.trackEvent(eventName, JSONObject.wrap(params) as JSONObject)
    }

    fun agreeProtocol(scene: String? = null) = event("agreeProtocol") {
        // The app key comes from Bff, or else from the "appKey" entry of the SDK init params.
        put("appKey", tryGet { Bff.getAppKey() ?: CloudSdk.initParams?.string("appKey") })
        put("triggernode", scene)
    }

    fun checkUpdate(result: Result<UpgradeInfo>, node: TraceNode) = event("cloudCheckForceUpdate") {
        put("actionresult", if (result.success) "success" else "fail")
        // Code -12 is reported as "networkerror"; any other failed result is attached whole as its
        // JSON.
        if (result.code == -12) put("extra", "networkerror")
        else if (result.error) put("extra", result.json)
        // needUpdate is sent as 1 or 0 rather than as a boolean.
        put("needUpdate", if (result.forceUpdate) 1 else 0)
        put("cloudapptargetversion", result.cloudAppTargetVersion)
        put("triggernode", node.name)
    }

    fun startForceUpdate(result: Result<UpgradeInfo>, node: TraceNode) = event("startCloudForceUpdate") {
        put("cloudapptargetversion", result.cloudAppTargetVersion)
        put("triggernode", node.name)
    }

    fun startLogin(loginSDKVersion:String = "") = event("startLogin") {
        put("loginSDKVersion",loginSDKVersion)
    }
    fun loginResult(result: RouterResponse) = event("SDKLoginResult") {
        put(
            "actionresult", when (result.ret()) {
                    0 -> "success"
                    -2 -> "cancel"
                    else -> "fail"
                }
        )
        if (result.error) put("extra", result.msg())
    }

    /**
     * Nothing is sent when err is null, so each startGame event sent from here carries fail with
     * err as JSON extra.
     */
    fun startGameError(err: Any? = null) { if(err == null) return
        event("startGame") {
            put("actionresult", if (err == null) "success" else "fail")
            put("extra", err.json)
        }
    }
    /**
     * Success depends only on whether an error was passed; the error itself is not included, only
     * the order and product ids.
     */
    internal fun orderComplete(info: OrderInfo, error: Any? = null) = event("payordercomplete") {
        put("actionresult", if (error == null) "success" else "fail")
        put("receiptid", info.orderId)
        put("productid", info.productId)
    }
}

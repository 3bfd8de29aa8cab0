/*
 * Wires the "PSDKRisk" init task, which runs after "PSDKNetwork", into RiskCtrl and reacts to
 * account API results. onInit picks the risk base URL, preferring the router param "bffRiskUrl"
 * and otherwise reading it from the network config. It then sets up RiskCtrl's identifier
 * factories, oversea flag, handle factory and event listener, and finally the client that carries
 * RiskDoidUsage. postAccept subscribes to messages after a successful youth login and unsubscribes
 * after a successful logout.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.adapter.bff.internal.RiskDoidUsage
import com.dalmeto.sdk.adapter.bff.internal.RiskHandleEventListener
import com.dalmeto.sdk.adapter.bff.internal.subscribeMessageInit
import com.dalmeto.sdk.adapter.bff.internal.unsubscribeMessage
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.util.context

@Task(name = "PSDKRisk", depends = ["PSDKNetwork"])
class RiskAdaptInitListener : InitServiceRouter() {

    override fun onInit(config: Map<String, Any>) {
        val target = InitServiceRouter.service.routerParams["bffRiskUrl"]
        RiskCtrl.baseUrl = target?.toString()
            ?: getRiskUrlFromConfig(config).toString()

        RiskCtrl.init()
    }

    /**
     * As an extension on RiskCtrl, the bare assignments below set RiskCtrl's own properties.
     * Factories and the listener are registered before the client-taking init call, and the log
     * runs last.
     */
    private fun RiskCtrl.init() {
        androidIdFactory = AndroidIdFactory()
        oaidFactory = OaidFactory()
        gaidFactory = GaidFactory()
        afidFactory = AfidFactory()
        firebaseIdFactory = FirebaseIdFactory()

        isOversea = FixedValueFactory(ResUtils.getBooleanConfig(context, "U8_SDK_OVERSEA_CHANNEL"))

        RiskCtrl.addHandleFactory(RcHandleFactory())
        addRiskEventListener(RiskHandleEventListener)

        // Calls RiskCtrl's one-argument init with a rebuilt Bff client whose DoidUsage is
        // RiskDoidUsage.
        RiskCtrl.init(Bff.getClient().newBuilder().setDoidUsage(RiskDoidUsage).build())

        Log.d(Log.TAG + "-ADAPT_RISK", """
            risk url: ${RiskCtrl.baseUrl}
            U8_SDK_OVERSEA_CHANNEL: ${isOversea.create()}
            DoidUsage: $RiskDoidUsage
        """.trimIndent())
    }

    /**
     * Throws if "PSDKNetwork" or its "sdk_list" is missing or of another type, because the
     * unchecked casts also fail on null.
     */
    private fun getRiskUrlFromConfig(config: Map<String, Any?>): Any? {
        val network = config["PSDKNetwork"] as Map<String, *>
        val list = network["sdk_list"] as List<*>
        // Takes the first map entry whose "sdk_id" is "PSDKRisk", so later duplicates are ignored.
        // The result is null when no entry matches.
        val riskUrl = list
            .firstOrNull {
                it is Map<*, *>
                        && it["sdk_id"] == "PSDKRisk"
            }
            ?.let {
                it as Map<String, *>
                // A matching entry without an "extra" map throws here. An "extra" without
                // "server_url" yields null.
                val extra = it["extra"] as Map<String, *>
                extra["server_url"]
            }
        return riskUrl
    }

    override fun postAccept(response: RouterResponse) {
        // Only responses with ret 0 go on to the subscription handling.
        if (response.ret() != 0) return
        val api = response.request().api
        when (api) {
            // for risk subscribe
            "papersdk://api/account/youth/phone/automatic/login",
            "papersdk://api/account/youth/fastlogin",
            "papersdk://api/account/youth/login" -> {
                subscribeMessageInit()
            }
            "papersdk://api/account/logout" -> {
                unsubscribeMessage()
            }
        }
    }
}

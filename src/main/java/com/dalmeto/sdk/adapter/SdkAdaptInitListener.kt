package com.dalmeto.sdk.adapter

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.PCRouter
import com.beltador.gamelib.DALREMEX
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService

/**
 * Registered as the PSDK task, with PSDKNetwork, PSDKRisk and PSDKLogin named as its dependencies.
 */
@Task(depends = ["PSDKNetwork", "PSDKRisk", "PSDKLogin"], name = "PSDK")
internal class SdkAdaptInitListener : InitService.OnInitListener {
    override fun onInit(config: Map<String, Any>) {
        val initService = XServiceManager.getService(InitService::class.java)
        initService.putExtra("subId", DALREMEX.getInstance().subPlatId)
        // Non-empty router params skip the whole config path below.
        if (initService.routerParams.isNotEmpty()) {
            PCRouter.router("papersdk://api/game/init", JSON.toJSONString(initService.routerParams))
            return
        }
        val jsonArray =
            (config["PSDKNetwork"] as JsonObject)["sdk_list"] as JsonArray
        var bffRiskUrl = initService.routerParams["bffRiskUrl"]
        if (bffRiskUrl == null) {
            // first throws NoSuchElementException when no entry has sdk_id PSDKRisk, and an absent
            // extra block fails the cast.
            bffRiskUrl = jsonArray.map { it as JsonObject }
                .first { obj -> obj["sdk_id"] == "PSDKRisk" }["extra"]
                .let { obj -> (obj as JsonObject)["server_url"] }
        }
        for (obj in jsonArray) {
            val arm = obj as JsonObject
            // Only the first entry whose sdk_id is public is used, because the method returns
            // after it; if there is no such entry, nothing is routed.
            if ("public" != arm["sdk_id"]) continue

            // Both sources are round-tripped through JSON so their map keys bind to
            // LegacySdkInitParams fields by name.
            val r = JSON.parseObject(JSON.toJSONString(arm["extra"]), LegacySdkInitParams::class.java)
            val t = JSON.parseObject(JSON.toJSONString(initService.routerParams), LegacySdkInitParams::class.java)
            // values from the router params take precedence over the configured ones
            for (field in LegacySdkInitParams::class.java.declaredFields) {
                // Private fields are reached by reflection; a null in t keeps r's value, so
                // t.appId=null with r.appId="100" leaves "100".
                field.isAccessible = true
                var value = field[t]
                if (value == null) value = field[r]
                field[r] = value
            }
            r.bffRiskUrl = bffRiskUrl.toString()
            val json = JSON.toJSONString(r)
            d(json)
            PCRouter.router("papersdk://api/game/init", json)
            return
        }
    }
}

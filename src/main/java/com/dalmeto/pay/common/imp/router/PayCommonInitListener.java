/*
 * Startup task named PSDKPayCommon that the task framework runs after PSDKNetwork; it reads
 * apiServer from the router parameters.
 */
package com.dalmeto.pay.common.imp.router;

import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * Points the BFF pay client at the "apiServer" router parameter, after the BFF network is set up.
 */
@Task(name = "PSDKPayCommon", depends = {"PSDKNetwork"})
public class PayCommonInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> params) {
        // The router parameters are read when the task runs, so apiServer must already be set by
        // then.
        Object apiServer = XServiceManager.getService(InitService.class).getRouterParams().get("apiServer");
        // Without an apiServer router parameter, the pay client is not initialised.
        if (apiServer != null) {
            // The value is passed as its toString, so any non-null parameter type is accepted.
            BffPayManager.init(apiServer.toString());
        }
    }
}

/*
 * Startup task that the init framework runs once PSDKNetwork is done: it loads the pay settings
 * through BeltadorSDK, then looks up apiServer in the router parameters.
 */
package com.dalmeto.pay.cn.xsdk;

import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.pay.cn.BeltadorSDK;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

/**
 * Reads the pay settings and points the BFF pay client at the "apiServer" router parameter, after
 * the BFF network is set up.
 */
@Task(name = "PSDKPay", depends = {"PSDKNetwork"})
public class PayInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> params) {
        // This runs before the apiServer lookup, so the pay settings load even when apiServer is
        // absent.
        BeltadorSDK.initFromXSdk();
        Object apiServer = XServiceManager.getService(InitService.class).getRouterParams().get("apiServer");
        // Without an apiServer router parameter, the pay client is not initialised.
        if (apiServer != null) {
            // toString turns any non-null parameter type into the server string passed to
            // BffPayManager.
            BffPayManager.init(apiServer.toString());
        }
    }
}

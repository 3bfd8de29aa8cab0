/*
 * Runs as the "UserCommon" init task after the PSDKNetwork and PSDKRisk tasks it depends on.
 */
package com.dalmeto.user.imp.router;

import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(depends = {"PSDKNetwork", "PSDKRisk"}, name = "UserCommon")
public class UserCommonInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> params) {
        // apiServer is read from the InitService router params, not from the params argument. If
        // the key is absent, LoginServiceManager is not initialised here.
        Object object = XServiceManager.getService(InitService.class).getRouterParams().get("apiServer");
        if (object != null) {
            LoginServiceManager.init(object.toString());
        }
    }
}

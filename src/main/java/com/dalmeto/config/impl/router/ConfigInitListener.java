/*
 * Runs as the init task PSDKAppConfig after the PSDKNetwork and PSDKRisk tasks. It reads the
 * apiServer entry from the router parameters and, when that entry is present, passes its string
 * form to BffConfigService.init as the domain.
 */
package com.dalmeto.config.impl.router;

import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(name = "PSDKAppConfig", depends = {"PSDKNetwork", "PSDKRisk"})
public class ConfigInitListener implements InitService.OnInitListener {
    @Override
    public void onInit(Map<String, ?> params) {
        //设置BffConfigService的域名配置
        InitService initService = XServiceManager.getService(InitService.class);
        Map<String, ?> routerParams = initService.getRouterParams();
        Object apiServer = routerParams.get("apiServer");
        // A missing apiServer leaves BffConfigService untouched. The map values are untyped, so
        // toString is used.
        if (apiServer != null) {
            BffConfigService.init(apiServer.toString());
        }
    }
}

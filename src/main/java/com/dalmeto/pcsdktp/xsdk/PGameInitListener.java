/*
 * An init task that starts the Beltador SDK from the XSDK init flow. Its Task annotation names it
 * and declares a dependency on UserCommon.
 */
package com.dalmeto.pcsdktp.xsdk;

import com.beltador.pcsdktp.BeltadorSDK;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

@Task(name = "PSDKLogin", depends = "UserCommon")
public class PGameInitListener implements InitService.OnInitListener {

    @Override
    public void onInit(Map<String, ?> env) {
        BeltadorSDK.initFromXSdk();
    }
}

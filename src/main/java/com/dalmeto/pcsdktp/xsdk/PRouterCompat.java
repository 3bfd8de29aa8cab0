/*
 * Holds one XRouterCompat instance and forwards results to it by API string, either as BaseResult
 * objects or as JSON strings. PGameRouter reuses the same instance.
 */
package com.dalmeto.pcsdktp.xsdk;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class PRouterCompat {
    static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    private PRouterCompat() {
    }

    public static void callback(String api, BaseResult result) {
        COMPAT.callback(api, result);
    }

    public static void callback(String api, String json) {
        COMPAT.callback(api, json);
    }
}

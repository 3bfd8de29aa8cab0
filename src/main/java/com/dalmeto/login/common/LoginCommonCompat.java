/*
 * Forwards results to one shared XRouterCompat instance. attach installs the RouterAdapter, and
 * each callback overload delivers a result object or a JSON string under a route key, such as the
 * youth-login key that ThirdLoginHelper uses.
 */
package com.dalmeto.login.common;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.RouterAdapter;
import com.dalmeto.sdk.router.compat.XRouterCompat;

/**
 * @desc 核心默认数据兼容
 */

public class LoginCommonCompat {

    private final static XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    public static void attach(RouterAdapter adapter) {
        COMPAT.attach(adapter);
    }

    public static void callback(String key, BaseResult result) {
        COMPAT.callback(key, result);
    }

    public static void callback(String key, String json) {
        COMPAT.callback(key, json);
    }
}

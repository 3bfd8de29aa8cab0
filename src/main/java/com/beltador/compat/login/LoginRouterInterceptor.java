/*
 * Hooks router traffic to keep login state current. Submit-data requests are forwarded to
 * LoginCompat on entry, and successful login or youth-login responses are cached with the login
 * flag set. Both methods always return false.
 */
package com.beltador.compat.login;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.router.RouterInterceptor;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.Results;

public class LoginRouterInterceptor implements RouterInterceptor {

    @Override
    public boolean interceptOnEnter(String route, String json) {
        if ("papersdk://api/account/submitdata".equals(route)) {
            LoginCompat.submitExtraData(JSON.parseObject(json, GameData.class));
        }
        return false;
    }

    @Override
    public boolean interceptOnResult(String route, String json) {
        // Switching on a null String throws NullPointerException, so route must be non-null here.
        switch (route) {
            case "papersdk://api/account/login":
            case "papersdk://api/account/youth/login":
                BaseResult baseResult = JSON.parseObject(json, BaseResult.class);
                if (Results.isSuccess(baseResult)) {
                    LoginCompat.setLoginResult(json);
                    LoginCompat.setLogin(true);
                }
                break;
        }
        return false;
    }


}

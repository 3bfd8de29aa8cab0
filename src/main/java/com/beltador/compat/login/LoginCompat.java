/*
 * Exposes login state through static methods that all delegate to one swappable ILoginCompat,
 * which starts as DefaultLoginCompat. Compound operations such as logout and the AuthLoginResult
 * conversions are built here from the base calls, so replacing the base changes where data is
 * stored without changing these operations.
 */
package com.beltador.compat.login;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.router.RouterCompat;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;

import io.reactivex.functions.Consumer;

public class LoginCompat {

    /**
     * Volatile, so a replacement set by setCompat is seen by later calls on any thread without
     * locking the reads.
     */
    private static volatile ILoginCompat base = new DefaultLoginCompat();

    public static synchronized void setCompat(ILoginCompat loginCompat) {
        base = loginCompat;
    }

    public static boolean isLogin() {
        return base.isLogin();
    }

    public static void setLogin(boolean login) {
        base.setLogin(login);
    }

    public static String getAuthResult() {
        return base.getAuthResult();
    }

    public static void setAuthResult(String authResult) {
        base.setAuthResult(authResult);
    }

    public static String getLoginResult() {
        return base.getLoginResult();
    }

    public static void setLoginResult(String loginResult) {
        base.setLoginResult(loginResult);
    }

    public static void submitExtraData(GameData gameData) {
        base.submitExtraData(gameData);
    }

    public static void refreshToken(String refreshToken, Consumer<RefreshTokenResult> onSuccess, Consumer<Throwable> onError) {
        base.refreshAccessToken(refreshToken, onSuccess, onError);
    }

    public static void clearLoginResult() {
        // The cast selects the String overload, because a bare null would match both
        // setLoginResult methods and fail to compile.
        setLoginResult((String) null);
    }

    public static void clearAuthResult() {
        setAuthResult(null);
    }

    public static void logout() {
        setLogin(false);
        clearLoginResult();
        clearAuthResult();
    }

    public static AuthLoginResult getAuthLoginResult() {
        // Parses whatever getLoginResult holds, such as the raw login response JSON stored by
        // LoginRouterInterceptor or a result re-serialised by submitExtraData.
        AuthLoginResult authLoginResult = JSON.parseObject(getLoginResult(), AuthLoginResult.class);
        return authLoginResult;
    }

    public static void setLoginResult(AuthLoginResult authLoginResult) {
        setLoginResult(JSON.toJSONString(authLoginResult));
    }

    public static void listenLoginRouters() {
        RouterCompat.addInterceptor(new LoginRouterInterceptor());
    }
}

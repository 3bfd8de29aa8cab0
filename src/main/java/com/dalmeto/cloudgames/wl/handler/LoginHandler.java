/*
 * Answers the cloud side's login query and exposes login state. handle looks up IUserInfoService
 * and replies on the login route with -1 when the service is absent or holds no login info.
 * Otherwise it replies with the login result serialized to JSON. sIsLoginFinished changes only
 * through setIsLoginFinished, and LoginExpiredHandler reads it before reacting to an expiry.
 */
package com.dalmeto.cloudgames.wl.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

/**
 * 处理SDK提供的登录事件
 */
public class LoginHandler {

    private static final String LOGIN_URL = "papersdk://api/account/youth/login";

    /**
     * volatile so that a write from any thread is seen by the main-thread check in
     * LoginExpiredHandler.
     */
    private static volatile boolean sIsLoginFinished = false;

    /**
     * 处理登录信息获取事件:
     * <p>若SDK未提供登录获取接口，则会回调失败；<br/>
     * 若SDK尚未进行登录操作，则会回调失败；<br/>
     * 若SDK已进行登录操作，则会回调成功。</p>
     */
    public static void handle() {
        final IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            CloudBridge.callback(LOGIN_URL, -1, "User module is not integrated.");
            return;
        }

        final LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            CloudBridge.callback(LOGIN_URL, -1, "not login");
            return;
        }
        final String loginResultJson = GsonUtil.getGson().toJson(loginResult);
        CloudBridge.callbackSuccess(LOGIN_URL, loginResultJson);
    }

    /**
     * Returns null both when the user module is absent and when no one is logged in, so callers
     * cannot tell the two cases apart.
     */
    public static LoginResult getLoginResult() {
        final IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            return null;
        }
        return userInfoService.getLoginInfo();
    }

    public static boolean isLoginFinished() {
        return sIsLoginFinished;
    }

    public static void setIsLoginFinished(boolean isLoginFinished) {
        LoginHandler.sIsLoginFinished = isLoginFinished;
    }
}

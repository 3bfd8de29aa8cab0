/*
 * Performs a union-channel login with an access token and a refresh token through the user
 * service. It handles success and failure much like ThirdLoginHelper, but reports analytics with a
 * fixed account type of 99 and accepts a null callback. The deprecated overload reuses
 * ThirdLoginHelper.LoginCallback, so its outcome goes to the youth-login route.
 */
package com.dalmeto.login.common;

import com.beltador.compat.RetCode;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.risk.ErrorCode;

public class UnionChannelHelper {

    @Deprecated
    public static void login(final String accessToken, final String refreshToken, final String extra, final int accountType) {
        login(accessToken, refreshToken, extra, accountType, new ThirdLoginHelper.LoginCallback());
    }

    public static void login(final String accessToken, final String refreshToken, final String extra, final int accountType, final ICallback2<LoginResult> callback) {
        IUserService userService = LoginServiceManager.getUserService();
        // Here the device push comes before the region, which is the reverse of the argument order
        // in the thirdLogin calls.
        userService.unionChannelLogin(accessToken, refreshToken, extra, accountType, LoginBridge.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(), new ICallback<BaseResult<LoginResult>>() {
            @Override
            public void callback(BaseResult<LoginResult> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    LoginResult loginResult = result.getData();
                    LoginBridge.setAuthLoginData(loginResult);
                    // With a null callback the auth data is still stored and the success event is
                    // still sent.
                    if (callback != null) {
                        callback.success(loginResult);
                    }

                    // This success event is sent at every SDK version, with account type 99.
                    PCAnalyse.getInstance().routerReport(loginResult.getIsNew() == 1 ? "Regitser" : "Login", "success", "", 99, 4);
                } else {
                    PGLog.d("login failed: " + result.getCode() + " " + result.getInfo());
                    int retCode = result.getCode();
                    if (ErrorCode.CHECK_CANCEL.getValue() == retCode) {
                        retCode = RetCode.NORMAL_CANCEL.code;
                    } else {
                        if (SdkVersion.gt("1.8.9")) {
                            // The failure event carries the service's info text, not the numeric
                            // code.
                            PCAnalyse.getInstance().routerReport("Login", "fail", result.getInfo(), 99, 4);
                        }
                    }
                    // A code of 0 reaching this branch, for example code 0 with null data, is
                    // changed to -1 so the caller never receives a failure with a success code.
                    if (retCode == 0) {
                        retCode = -1;
                    }
                    if (callback != null) {
                        callback.fail(retCode, result.getInfo());
                    }
                }
            }
        });
    }

    public static void logout() {
        LoginBridge.logout();
    }

}

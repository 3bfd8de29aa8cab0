/*
 * Runs a third-party account login through the user service and normalizes the outcome. login
 * chooses thirdLogin4Subscribe or thirdLogin by the oversea flag, and passes the assembled region
 * and device push info. Both routes end in loginCallback, which on success tags the result with
 * the account type, stores it through LoginBridge and reports analytics. On failure it maps a
 * check-cancel code to the normal-cancel code. The deprecated overload uses LoginCallback, which
 * posts the outcome to the youth-login route.
 */
package com.dalmeto.login.common;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.RetCode;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.risk.ErrorCode;

public class ThirdLoginHelper {

    /**
     * On success this default callback serializes the auth stored in PCUser rather than the
     * LoginResult, so it depends on setAuthLoginData having run first. On failure it posts an
     * error result built from the code and message.
     */
    static class LoginCallback implements ICallback2<LoginResult> {
        @Override
        public void success(LoginResult result) {
            LoginCommonCompat.callback("papersdk://api/account/youth/login", JSON.toJSONString(PCUser.getInstance().getAuth()));
        }

        @Override
        public void fail(int code, String msg) {
            LoginCommonCompat.callback("papersdk://api/account/youth/login", Results.error(code, msg));
        }
    }

    @Deprecated
    public static void login(String userId, String accessToken, String extra, int accountType) {
        login(userId, accessToken, extra, accountType, new LoginCallback());
    }

    public static void login(String userId, String accessToken, String extra, final int accountType, final ICallback2<LoginResult> callback) {
        IUserService userService = LoginServiceManager.getUserService();
        // Oversea builds use the subscribe variant. The arguments and the handling of the reply
        // are otherwise the same.
        if (DALREMEX.getInstance().getOversea()) {
            userService.thirdLogin4Subscribe(userId, accessToken, extra, accountType, DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), new ICallback<BaseResult<LoginResult>>() {
                @Override
                public void callback(BaseResult<LoginResult> result) {
                    loginCallback(accountType, callback, result);
                }
            });
        } else {
            userService.thirdLogin(userId, accessToken, extra, accountType, DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), new ICallback<BaseResult<LoginResult>>() {
                @Override
                public void callback(BaseResult<LoginResult> result) {
                    loginCallback(accountType, callback, result);
                }
            });
        }
    }

    private static void loginCallback(int accountType, ICallback2<LoginResult> callback, BaseResult<LoginResult> result) {
        // Success requires both code 0 and non-null data.
        if (result.getCode() == 0 && result.getData() != null) {
            LoginResult loginResult = result.getData();
            // The requested account type overwrites the returned one before storing, so the legacy
            // accounttype reflects the login method used.
            loginResult.setAccountType(accountType);
            LoginBridge.setAuthLoginData(loginResult);

            callback.success(result.getData());
            // Analytics are sent only when the SDK version is above 1.8.9. isNew == 1 reports a
            // registration event, and any other value reports a login.
            if (SdkVersion.gt("1.8.9")) {
                PCAnalyse.getInstance().routerReport(loginResult.getIsNew() == 1 ? "Regitser" : "Login", "success", "", accountType, 4);
            }
        } else {
            PGLog.d("login failed: " + result.getCode() + " " + result.getInfo());
            int retCode = result.getCode();
            // A check-cancel from the risk layer becomes RetCode.NORMAL_CANCEL and is not reported
            // as a failure event.
            if (ErrorCode.CHECK_CANCEL.getValue() == retCode) {
                retCode = RetCode.NORMAL_CANCEL.code;
            } else {
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail", result.getCode() + "", accountType, 4);
                }
            }
            callback.fail(retCode, result.getInfo());
        }
    }
}

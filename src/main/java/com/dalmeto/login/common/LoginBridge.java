/*
 * Bridges the login service's LoginResult to the legacy auth types and to the push service.
 * setAuthLoginData converts the result into the older AntiAddictionResult, stores it through
 * PCUserCompat, then updates the user service. logout clears that service's login info.
 * getDevicePush supplies the optional device push descriptor that the login helpers send with each
 * login request.
 */
package com.dalmeto.login.common;

import com.beltador.compat.PCUserCompat;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.remote.ExtraInfo;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

public class LoginBridge {

    public static void setAuthLoginData(LoginResult loginResult) {
        // A null result is ignored, so neither the legacy store nor the user service is touched.
        if (loginResult == null) return;

        // The legacy copy is written first and the user service is updated second, both from the
        // same LoginResult.
        AuthLoginResult oldLoginResult = convertNewLoginResultToOld(loginResult);
        PCUserCompat.setAuthLoginData(oldLoginResult);
        LoginServiceManager.getUserService().updateLoginInfo(loginResult);
    }

    /**
     * Copies the same account fields as convertNewLoginResultToOld, always with ret 0 and msg
     * "success", but never attaches youth data. The returned object is an AntiAddictionResult
     * typed as its parent.
     */
    public static AuthLoginResult convertToOldWithoutYouth(LoginResult loginResult) {
        AuthLoginResult oldAuthResult = new AntiAddictionResult();
        oldAuthResult.setRet(0);
        oldAuthResult.setMsg("success");
        oldAuthResult.setNid(loginResult.getNid());
        oldAuthResult.setToken(loginResult.getToken());
        oldAuthResult.setAccounttype(loginResult.getAccountType());
        oldAuthResult.setIsguest(loginResult.getIsGuest());
        oldAuthResult.setRefresh_token(loginResult.getRefreshToken());
        oldAuthResult.setIsnew(loginResult.getIsNew());
        oldAuthResult.setRoleid(loginResult.getRoleId());
        return oldAuthResult;
    }

    /**
     * 老实名制验证返回结构
     */
    public static AntiAddictionResult convertNewLoginResultToOld(LoginResult loginResult) {
        // The ret and msg values are fixed, because a conversion is only made from a successful
        // login.
        AntiAddictionResult antiAddictionResult = new AntiAddictionResult();
        antiAddictionResult.setRet(0);
        antiAddictionResult.setMsg("success");

        antiAddictionResult.setNid(loginResult.getNid());
        antiAddictionResult.setToken(loginResult.getToken());
        antiAddictionResult.setAccounttype(loginResult.getAccountType());
        antiAddictionResult.setIsguest(loginResult.getIsGuest());
        antiAddictionResult.setRefresh_token(loginResult.getRefreshToken());
        antiAddictionResult.setIsnew(loginResult.getIsNew());
        antiAddictionResult.setRoleid(loginResult.getRoleId());

        // Youth limits are copied only when present, and several names differ. For example,
        // getHasRealInfo maps to setIsVaild, getRemainToday maps to setRemainOnline, and the
        // login-ban start and end map to the curfew times.
        if (loginResult.getYouthMsg() != null) {
            YouthMsg youthMsg = loginResult.getYouthMsg();
            YouthResult youthResult = new YouthResult();
            youthResult.setRet(0);
            youthResult.setLimitType(youthMsg.getLimitType());
            youthResult.setIsGuest(youthMsg.getIsGuest());
            youthResult.setIsVaild(youthMsg.getHasRealInfo());
            youthResult.setIsHoliday(youthMsg.getIsHoliday());
            youthResult.setOnlineToday(youthMsg.getOnlineToday());
            youthResult.setRemainOnline(youthMsg.getRemainToday());
            youthResult.setCurfewStartTime(youthMsg.getLoginBanBeg());
            youthResult.setCurfewEndTime(youthMsg.getLoginBanEnd());
            youthResult.setAuthstatus(youthMsg.getAuthStatus());

            antiAddictionResult.setYouthMsg(youthResult);
        }
        return antiAddictionResult;
    }

    /**
     * Returns null when no IRemotePush service is registered, and callers pass that null on to the
     * login request. The OS is fixed to "Android", and the vendor is stored as its code.
     */
    public static DevicePush getDevicePush() {
        IRemotePush push = XServiceManager.getServiceOrNull(IRemotePush.class);
        if (push != null) {
            ExtraInfo info = push.getExtraInfo();
            DevicePush devicePush = new DevicePush();
            devicePush.setOs("Android");
            devicePush.setVendor(info.getVendor().getCode());
            devicePush.setVendorDeviceId(info.getDeviceId());
            return devicePush;
        }
        return null;
    }

    public static void logout() {
        LoginServiceManager.getUserService().clearLoginInfo();
    }
}

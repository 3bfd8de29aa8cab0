/*
 * Singleton login option for phone login: it supplies an icon and label, opens the phone-login
 * screen when chosen, and reports its click event. Its sub-type CAPTCHA lets
 * ChannelLoginAuth.excludeType single it out from other options.
 */
package com.dalmeto.pcsdktp.xsdk.logintype;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;

import kotlin.coroutines.Continuation;

public class CaptchaLogin extends ChannelLoginAuth implements ILoginAuth {
    public static final CaptchaLogin INSTANCE = new CaptchaLogin();

    @Override public AuthDisplayInfo getDisplayInfo() {
        return AuthDisplayInfo.obtain(
                R.mipmap.logintype_phone,
                R.string.phone_reg_login
        );
    }

    /**
     * Opens the phone-login screen on the activity from getActivity and returns AuthResult.IGNORE
     * at once, so the continuation is never resumed or used.
     */
    @Override public Object requestAuth(Continuation<? super AuthResult> continuation) {
        LoginUtilKt.showPhoneLogin(LoginUtilKt.getActivity());
        return AuthResult.IGNORE;
    }

    @Override public void logout() {
        // ignored
    }

    @Override public int getAccountType() {
        return 1;
    }

    @Override public void reportLoginClick(String pmName, long pmClickTime) {
        LoginReport.event(pmName, "regloginphone_passLogin_click", 1, pmClickTime, "success", "");
    }

    @Override public int getSubType() {
        return ChannelLoginAuth.CAPTCHA;
    }
}

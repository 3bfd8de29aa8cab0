/*
 * Singleton login option for password login: it supplies its icon and label, opens a
 * password-login dialog on the top activity when chosen, and reports a click event. Its sub-type
 * PWD lets ChannelLoginAuth.excludeType tell it apart from CaptchaLogin.
 */
package com.dalmeto.pcsdktp.xsdk.logintype;

import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;

import kotlin.coroutines.Continuation;

public class PasswordLogin extends ChannelLoginAuth implements ILoginAuth {
    public static final PasswordLogin INSTANCE = new PasswordLogin();

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return AuthDisplayInfo.obtain(
                R.mipmap.logintype_passpprd,
                R.string.password_login
        );
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> continuation) {
        PasswordLoginDialog dialog = new PasswordLoginDialog(PcActivityManager.getTopActivity());
        dialog.show();
        return AuthResult.IGNORE;
    }

    @Override
    public void logout() {
        // ignored.
    }

    @Override
    public int getAccountType() {
        return 1;
    }

    @Override public void reportLoginClick(String pmName, long pmClickTime) {
        LoginReport.event(pmName, "passLogin_register_click", 1, pmClickTime, "success", "");
    }

    @Override public int getSubType() {
        return PWD;
    }
}

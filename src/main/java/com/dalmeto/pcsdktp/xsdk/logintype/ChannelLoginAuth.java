/*
 * Base for channel login options, giving each a numeric sub-type and a click-report hook that does
 * nothing unless a subclass overrides it.
 */
package com.dalmeto.pcsdktp.xsdk.logintype;

import com.dalmeto.bfflogin.login_type.ILoginAuth;

public abstract class ChannelLoginAuth {
    public static final int CAPTCHA = 1;
    public static final int PWD = 2;

    public void reportLoginClick(String pmName, long pmClickTime) {
        // ignored.
    }

    public abstract int getSubType();

    /**
     * Returns false only for a ChannelLoginAuth whose sub-type equals type. For example,
     * PasswordLogin.INSTANCE with type 2 gives false and with type 1 gives true, and any other
     * ILoginAuth gives true.
     */
    public static boolean excludeType(ILoginAuth auth, int type) {
        if ((auth instanceof ChannelLoginAuth)) {
            if (((ChannelLoginAuth)auth).getSubType() == type) {
                return false;
            }
        }
        return true;
    }
}

// Stands in for the Aliyun one-key login SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth, not served): its environment check always fails, so callers fall back to phone login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private final TokenResultListener listener;
    private final ReporterImpl reporter = new ReporterImpl();

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    /** No carrier SDK here: answers 600008 (no mobile network for one-key login) on the main thread. */
    public void checkEnvAvailable(int type) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTokenFailed("{\"code\":\"600008\",\"msg\":\"one-key login is not available\"}");
            }
        });
    }

    /**
     * No auth page opens and no token comes back: unlike the SDK, this only repeats the failing
     * environment check, so the listener gets 600008 again and the timeout is ignored.
     */
    public void getLoginToken(Context context, int timeout) {
        checkEnvAvailable(SERVICE_TYPE_LOGIN);
    }

    public ReporterImpl getReporter() {
        return reporter;
    }

    /**
     * This and the configuration and page calls below do nothing here, while the SDK applies them
     * to its auth and privacy pages.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthPageUseDayLight(boolean use) {
    }

    public void keepAllPageHideNavigationBar() {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void addPrivacyAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public void quitPrivacyPage() {
    }

    public static class ReporterImpl {
        public void setLoggerEnable(boolean enable) {
        }
    }
}

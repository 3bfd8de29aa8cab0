/*
 * Static entry point of the login SDK. It hands out lazily created single instances of the user
 * and anti-addiction services and starts SDK initialization. Both init overloads store the server
 * domain in the imp NetworkModule before calling InitService.start(), because the init request and
 * every later service proxy read that domain. The deprecated overload also sets up RiskCtrl with a
 * client of its own.
 */
package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.legacy.BFFConfig;
import com.dalmeto.bfflogin.imp.AntiAddictionService;
import com.dalmeto.bfflogin.imp.InitService;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.bfflogin.imp.UserImpService;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.TypeFactory;
import com.dalmeto.sdk.risk.RiskCtrl;

public class LoginServiceManager {
    /**
     * Volatile is required for the double-checked locking below; without it, another thread could
     * see the reference before the object is fully constructed.
     */
    private static volatile IAntiAddictionService s_antiAddictionService;
    private static volatile IUserService s_userService;

    public static IUserService getUserService() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from creating two instances. Both getters
        // share the class lock.
        if (s_userService == null) {
            synchronized (LoginServiceManager.class) {
                if (s_userService == null) {
                    s_userService = new UserImpService();
                }
            }
        }
        return s_userService;
    }

    public static IAntiAddictionService getAntiAddictionService() {
        if (s_antiAddictionService == null) {
            synchronized (LoginServiceManager.class) {
                if (s_antiAddictionService == null) {
                    s_antiAddictionService = new AntiAddictionService();
                }
            }
        }
        return s_antiAddictionService;
    }

    @Deprecated
    public static void init(String serverUrl, final String appId, final String appKey,
            String appSecret,
            String clientId, String channel, final TypeFactory<String> languageFactory,
            final TypeFactory<String> regionFactory, String riskUrl) {
        NetworkModule.STATIC_URL_DOMAIN = serverUrl;
        RiskCtrl.baseUrl = riskUrl;
        // Builds a separate client only for RiskCtrl. It uses appSecret as the AES key, HMAC
        // signing, language and region from the given factories, and fixed parameters sdk_platform
        // "android" and os_platform "2", plus BFFConfig.SDK_HEADERS. NetworkModule is not given
        // this client and keeps deriving its clients from Bff's global client.
        RiskCtrl.init(new BffClient.Builder()
                .setAesKey(appSecret)
                .setAppKey(appKey)
                .setAppId(appId)
                .setClientId(clientId)
                .setSignType("hmac")
                .setLang(languageFactory)
                .addRequestParameter("sdk_platform", "android")
                .addRequestParameter("os_platform", "2")
                .addRequestParameter("sdk_channel", channel)
                .addRequestParameter("region", regionFactory)
                .addHeader(BFFConfig.SDK_HEADERS)
                .build());
        InitService.start();
    }

    /**
     * Configures no keys or headers, because NetworkModule derives all of its clients from
     * Bff.getClient().
     */
    public static void init(String serverUrl) {
        NetworkModule.STATIC_URL_DOMAIN = serverUrl;
        InitService.start();
    }
}

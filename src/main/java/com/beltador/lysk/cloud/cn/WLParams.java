/*
 * Resolves one shared configuration when the class loads, persists it to preferences and exposes
 * its values as constants. getConfig picks the configuration once, and setConfig stores and
 * replaces it.
 */
package com.beltador.lysk.cloud.cn;

import com.dalmeto.sdk.cloud.util.log.Clog;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.sdk.util.persis.XPref;

public class WLParams {

    public static final String NODE_ID = "1001000";
    /**
     * When this runs, currentConfig is still null, so getConfig does the full lookup. The
     * constants below read it afterwards, so they must stay after this line.
     */
    private static WLConfig currentConfig = getConfig();
    public static final boolean IS_INNER = currentConfig.isInner();
    public static final String WLPASSURL = currentConfig.getWLPASSURL();
    public static final String TENANTKEY = currentConfig.getTENANTKEY();
    public static final String PARAMETERS = currentConfig.getPARAMETERS();
    public static final String SECRET = currentConfig.getSECRET();
    public static final String GAME_ID = currentConfig.getGAME_ID();

    public static String cachedGameId() {
        return com.dalmeto.sdk.util.persis.XPref.INSTANCE.getString("game_id", null);
    }

    private static WLConfig cachedConfig() {
        return Gsons.convert(XPref.INSTANCE.getString("wlconfig", null), ConfigImpl.class);
    }

    public static synchronized WLConfig getConfig() {
        // Once a configuration is set, the same one is returned. A later setConfig does not change
        // the static constants, which were fixed at class load.
        if (currentConfig != null) { return currentConfig; }
        // Only the test environment falls back to the persisted config
        boolean test = "test".equals(Apps.getContext().getString(R.string.xsdk_bff_environment));
        WLConfig c = currentConfig;
        if (test && c == null){ c = cachedConfig(); }
        // The order is the cached configuration (test environment only), then
        // BuildConfig.CLOUD_CONFIG, then Config.DEFAULT.
        setConfig(c != null ? c : BuildConfig.CLOUD_CONFIG != null ? BuildConfig.CLOUD_CONFIG : Config.DEFAULT);
        return currentConfig;
    }

    public static synchronized void setConfig(WLConfig config){
        // Both keys are written here so that cachedGameId and cachedConfig can read them back
        // later.
        XPref.INSTANCE.set("game_id", config.getGAME_ID());
        String s = ConfigKtKt.dumpJson(config);
        XPref.INSTANCE.set("wlconfig", s);
        currentConfig = config;
        Clog.i("当前配置:" + s);
    }
}

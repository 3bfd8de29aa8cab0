/*
 * Static preference accessors for the legacy SDK, plus the key names this layer uses. Each typed
 * read and write goes straight to XPref.INSTANCE, so a key written here can be read through XPref
 * directly, and the reverse. DALREMEXCompat, for example, reads CLIENT_CONFIG to rebuild the
 * server config.
 */
package com.beltador.gamelib;

import com.dalmeto.sdk.util.persis.XPref;

/**
 * Legacy PSDK preferences, kept in the same store as {@link XPref}.
 */
public class PCPrefer {

    public static final String IS_INSTALL = "is_install";
    public static final String LOCAL_ACCOUNT_INFO = "local_account_info";
    /**
     * Holds the client config JSON text that DALREMEXCompat.getServerConfig parses into a
     * ConfigResultCompat.
     */
    public static final String CLIENT_CONFIG = "client_config";
    public static final String GUEST_ACCOUNT = "guest_account";
    public static final String TLOG_DEVICEID = "tlog_deviceid";

    public static boolean getBoolean(String key, boolean defValue) {
        return XPref.INSTANCE.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        XPref.INSTANCE.putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return XPref.INSTANCE.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        XPref.INSTANCE.putInt(key, value);
    }

    public static void setLong(String key, long value) {
        XPref.INSTANCE.putLong(key, value);
    }

    public static String getString(String key, String defValue) {
        return XPref.INSTANCE.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        XPref.INSTANCE.putString(key, value);
    }
}

/*
 * Stores string values in one private SharedPreferences file of the application, looked up afresh
 * through Apps.getApplication() on every call.
 */
package com.dalmeto.sdk.device.info.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeto.sdk.util.Apps;

public class SharedPreferUtils {

    private static SharedPreferences getSharedPreferences() {
        Context app = Apps.getApplication();
        // The file name is the package name plus "_tlog_persist", e.g.
        // "com.example.app_tlog_persist".
        return app.getSharedPreferences(
                app.getPackageName() + "_tlog_persist",
                Context.MODE_PRIVATE);
    }


    public static void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so no write failure
        // reaches the caller.
        getSharedPreferences().edit().putString(key, value).apply();
    }


    public static String getString(String key, String def) {
        return getSharedPreferences().getString(key, def);
    }

    public static void remove(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }
}

/*
 * Stores advert strings in a private preferences file named after the app package plus "_advert",
 * using GlobalVariable's context.
 */
package com.dalmeto.sdk.advert.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferUtils {

    private static SharedPreferences getSharedPreferences() {
        Context context = GlobalVariable.getAppContext();
        return context.getSharedPreferences(context.getPackageName() + "_advert", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getString already sees the new value.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }
}

/*
 * Reads the app's version name for the appversion field of every tracked event; a null name also
 * becomes the empty string.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;

public class AppUtils {

    /**
     * "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Throwable t) {
            return "";
        }
    }
}

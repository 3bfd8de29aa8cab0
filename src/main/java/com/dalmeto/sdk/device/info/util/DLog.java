/*
 * Thin wrapper over android.util.Log that tags every line DeviceInfo, so the module's output can
 * be filtered by that tag.
 */
package com.dalmeto.sdk.device.info.util;

import android.util.Log;

public class DLog {

    private static final String TAG = "DeviceInfo";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(Throwable t) {
        Log.w(TAG, t);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void printStackTrace(Throwable t) {
        // Writes the whole trace as a single warn-level message, built as text by
        // getStackTraceString.
        Log.w(TAG, Log.getStackTraceString(t));
    }
}

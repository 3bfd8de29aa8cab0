/*
 * Logging front for the base module. Every level goes through the shared Log with the shared tag
 * plus "-Base", so its lines share one tag suffix.
 */
package com.dalmeto.sdk.base.log;

import com.dalmeto.sdk.log.Log;

public class BaseLog {

    private static String tag() {
        return Log.TAG + "-Base";
    }

    public static void d(String msg) {
        Log.d(tag(), msg);
    }

    public static void i(String msg) {
        Log.i(tag(), msg);
    }

    public static void w(String msg) {
        Log.w(tag(), msg);
    }

    public static void w(Throwable tr) {
        Log.w(tag(), tr);
    }

    public static void e(String msg) {
        Log.e(tag(), msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(tag(), msg, tr);
    }
}

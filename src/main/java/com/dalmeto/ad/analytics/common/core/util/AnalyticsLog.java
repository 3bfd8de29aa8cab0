/*
 * Tags every message with AdAnalytics on android.util.Log; printStackTrace writes the full trace
 * as one warning entry instead of printing to standard error.
 */
package com.dalmeto.ad.analytics.common.core.util;

import android.util.Log;

public class AnalyticsLog {

    private static final String TAG = "AdAnalytics";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void printStackTrace(Throwable t) {
        Log.w(TAG, Log.getStackTraceString(t));
    }
}

/*
 * Hands debug and error messages, unchanged, to Android's Log under the caller's tag.
 */
package com.obrevo.utils.log;

import android.util.Log;

public class WLLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

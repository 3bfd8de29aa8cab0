/*
 * Static debug logging kept for callers of this package; it adds no filtering of its own.
 */
package com.beltador.eki_library.log;

/**
 * Legacy tagged log; forwards to {@link com.dalmeto.sdk.log.Log}.
 */
public class Log {

    public static void d(String tag, String msg) {
        com.dalmeto.sdk.log.Log.d(tag, msg);
    }
}

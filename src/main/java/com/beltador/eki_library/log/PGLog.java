/*
 * Static message-only logging whose levels map one to one onto XLog, so XLog's settings decide
 * what is printed. The two Throwable overloads pass the exception through unchanged for stack
 * output.
 */
package com.beltador.eki_library.log;

import com.dalmeto.sdk.log.XLog;

/**
 * Legacy PSDK log facade; every call goes to {@link XLog}.
 */
public class PGLog {

    public static void d(String msg) {
        XLog.d(msg);
    }

    public static void i(String msg) {
        XLog.i(msg);
    }

    public static void w(String msg) {
        XLog.w(msg);
    }

    public static void w(Throwable tr) {
        XLog.w(tr);
    }

    public static void e(String msg) {
        XLog.e(msg);
    }

    public static void e(String msg, Throwable tr) {
        XLog.e(msg, tr);
    }
}

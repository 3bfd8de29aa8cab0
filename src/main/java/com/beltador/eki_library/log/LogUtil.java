/*
 * Finds the effective log level by asking XLog which priorities it would print.
 */
package com.beltador.eki_library.log;

import com.dalmeto.sdk.log.Log;
import com.dalmeto.sdk.log.XLog;

public class LogUtil {

    /**
     * The lowest priority that is printed (Log.VERBOSE..Log.ASSERT); ASSERT + 1 when nothing is.
     */
    public static int logLevel() {
        // Scans upward from VERBOSE and stops at the first printable priority, so with DEBUG as
        // the lowest printed priority the result is DEBUG.
        for (int level = Log.VERBOSE; level <= Log.ASSERT; level++) {
            if (XLog.shouldPrintLog(level)) {
                return level;
            }
        }
        return Log.ASSERT + 1;
    }
}

/*
 * Formats epoch milliseconds in the default time zone. A new SimpleDateFormat is made on every
 * call because that class is not thread-safe, and Locale.US keeps the digits ASCII.
 */
package com.beltador.gamelib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The time column of a TLog line, e.g. "2024-01-31 12:00:00".
     */
    public static String getTLogSendTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}

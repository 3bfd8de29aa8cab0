/*
 * Caches two values per process. The event id is made under double-checked locking, so every
 * thread sees one id; the short user agent is kept once it is computed.
 */
package com.beltador.gamelib.utils.tlog;

/**
 * Values made once per process, on first use.
 */
public class TLogLazy {

    private static volatile String eventId;

    private static volatile String shortUserAgent;

    /**
     * The event id of this process's session.
     */
    public static String getEventId() {
        if (eventId == null) {
            synchronized (TLogLazy.class) {
                if (eventId == null) {
                    eventId = TLogUtil.createEventId();
                }
            }
        }
        return eventId;
    }

    /**
     * The platform part of the user agent, the text inside its first parentheses
     * ("Linux; Android 14; Pixel 8"); the whole user agent when it has none.
     */
    public static String shortUserAgent() {
        if (shortUserAgent == null) {
            String ua = TLogUtil.Device.userAgent();
            // A null user agent is not cached, so the next call asks again.
            if (ua == null) {
                return "";
            }
            int start = ua.indexOf('(');
            int end = ua.indexOf(')', start + 1);
            // The ')' is searched for after the '(', so "A (B) C" gives "B". With no '(' the whole
            // string is kept. Without a lock, two threads may both compute the value.
            shortUserAgent = start >= 0 && end > start ? ua.substring(start + 1, end) : ua;
        }
        return shortUserAgent;
    }
}

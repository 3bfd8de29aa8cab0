/*
 * Keeps one static map of named values, and every typed put, get and clear locks on the class, so
 * calls from any thread see each other's writes.
 */
package com.beltador.pcsdktp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by the dialogs of one login, dropped when a new login starts.
 */
public class LoginCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void clear() {
        CACHE.clear();
    }

    public static synchronized void putString(String key, String value) {
        CACHE.put(key, value);
    }

    public static synchronized String getString(String key, String def) {
        Object v = CACHE.get(key);
        // A missing key or a non-String value, such as one stored by putBoolean, yields def.
        return v instanceof String ? (String) v : def;
    }

    public static synchronized void putBoolean(String key, boolean value) {
        CACHE.put(key, value);
    }

    public static synchronized boolean getBoolean(String key) {
        return Boolean.TRUE.equals(CACHE.get(key));
    }
}

/*
 * Wraps org.json access so callers never handle JSONException: failures print a stack trace and
 * fall back instead of throwing.
 */
package com.dalmeto.sdk.advert.api.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {

    /**
     * A failing put, such as one with a NaN value, leaves the object unchanged.
     */
    public static void put(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null, empty or malformed text all give a new empty object, never null, so callers can query
     * the result directly.
     */
    public static JSONObject toJSONObject(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * Missing keys return the default. org.json coerces numeric strings and doubles, so "12" and
     * 12.9 both give 12, while "abc" gives the default.
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The text "true" or "false" in any case is also accepted; other values give the default.
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }
}

/*
 * Strict typed readers for fastjson objects that throw IllegalArgumentException naming the key
 * when a value is missing, empty or of the wrong type. Each getter checks the raw value first and
 * only then calls the fastjson accessor. The skipEmptyCheck overloads return null, 0 or false for
 * a missing value instead of throwing.
 */
package com.dalmeto.sdk.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ParseTypeUtils {

    public static String getString(JSONObject jsonObject, String key) throws IllegalArgumentException {
        return getString(jsonObject, key, false);
    }

    public static String getString(JSONObject jsonObject, String key, boolean skipEmptyCheck) throws IllegalArgumentException {
        Object value = jsonObject.get(key);
        if (value == null) {
            if (!skipEmptyCheck) {
                throw new IllegalArgumentException(key + " value is null");
            }
            return null;
        }
        // Only a real String passes, so a number such as 5 is a type error rather than being
        // converted. With skipEmptyCheck an empty string is returned as it is.
        if ((value instanceof String)) {
            if (TextUtils.isEmpty((String) value)) {
                if (!skipEmptyCheck) {
                    throw new IllegalArgumentException(key + " value is empty");
                }
            }
            return jsonObject.getString(key);
        }
        throw new IllegalArgumentException(key + " type error");
    }

    public static <T> T requireNotNull(T value, String key) {
        if (value == null) throw new IllegalArgumentException(key + " value is null");
        return value;
    }

    public static int getInt(JSONObject jsonObject, String key) throws IllegalArgumentException {
        return getInt(jsonObject, key, false);
    }

    public static int getInt(JSONObject jsonObject, String key, boolean skipEmptyCheck) throws IllegalArgumentException {
        Object value = jsonObject.get(key);
        if (value == null) {
            if (!skipEmptyCheck) {
                throw new IllegalArgumentException(key + " value is null");
            }
            return 0;
        }
        // Only Integer instances pass, so values that fastjson stores as Long or BigDecimal are
        // rejected as a type error.
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getIntValue(key);
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) throws IllegalArgumentException {
        Object value = jsonObject.get(key);
        // This form has no null branch: a missing key fails the instanceof test and is reported as
        // a type error.
        if (!(value instanceof Boolean)) {
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getBooleanValue(key);
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean skipEmptyCheck) throws IllegalArgumentException {
        Object value = jsonObject.get(key);
        // Unlike the two-argument form, a missing value is reported as null, or returns false when
        // skipEmptyCheck is set.
        if (value == null) {
            if (!skipEmptyCheck) {
                throw new IllegalArgumentException(key + " value is null");
            }
            return false;
        }
        if (!(value instanceof Boolean)) {
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getBooleanValue(key);
    }
}

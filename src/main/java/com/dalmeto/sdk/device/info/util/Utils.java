/*
 * Helpers for random UUIDs, id normalizing and validation, and persisting the first valid id
 * stored under a preferences key.
 */
package com.dalmeto.sdk.device.info.util;

import android.text.TextUtils;

import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.util.Apps;

import java.util.Collection;
import java.util.UUID;

public class Utils {

    public final static String NULL = "null";

    public static String newUUID() {
        return UUID.randomUUID().toString();
    }

    public static String newCompactUUID() {
        // Removing the four hyphens leaves the 32 hex digits of the random UUID.
        return newUUID().replace("-", "");
    }

    public static String formattedId(Object id) {
        // A null id or one whose toString() is empty both map to the literal "null".
        if (id == null) {
            return NULL;
        }
        String formattedId = id.toString();
        return TextUtils.isEmpty(formattedId) ? NULL : formattedId;
    }

    public static boolean isEffectiveId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String lowercase = id.toLowerCase();
        // Rejects ids made only of '0' and '-', such as "0000-00", as well as "unknown" or "null"
        // in any letter case.
        return !lowercase.matches("[0-]+") && !lowercase.equals("unknown") && !lowercase.equals("null");
    }

    public static boolean getOversea() {
        return ResUtils.getBooleanConfig(Apps.getApplication(), "U8_SDK_OVERSEA_CHANNEL");
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isBoxId(String id) {
        // True only for a non-empty id whose first character is 'b' or 'B'.
        return !(TextUtils.isEmpty(id) || !(id.charAt(0) == 'b' || id.charAt(0) == 'B'));
    }

    public static void printStackTrace() {
        for (StackTraceElement traceElement : Thread.currentThread().getStackTrace()) {
            DLog.e(traceElement.getClassName() + " : " + traceElement.getMethodName());
        }
    }

    public static void persistenceId(String key, String value) {
        // A stored effective id is never replaced, so the first effective value saved under a key
        // wins, and ineffective values are never written.
        String persistenceId = SharedPreferUtils.getString(key, null);
        if (isEffectiveId(persistenceId)) {
            return;
        }
        if (isEffectiveId(value)) {
            SharedPreferUtils.putString(key, value);
            DLog.i(String.format("persistence %s=%s", key, value));
        }
    }


}

/*
 * Builds request parameters describing the device: device_name, device_model and device_brand. The
 * values are read on the first create() call and cached in static fields. Each call then returns a
 * new HashMap holding only the values that are not empty.
 */
package com.dalmeto.bfflogin.imp;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsCreator {

    private static boolean isInit = false;
    private static String DEVICE_NAME;
    private static String DEVICE_BRAND;
    private static String DEVICE_MODEL;

    /**
     * Returns a fresh map on every call, so a caller can modify it without affecting later calls.
     */
    public static Map<String, Object> create() {
        init();

        // 逻辑: 只保留获取非空的Key
        Map<String, Object> params = new HashMap<>(8);
        // TextUtils.isEmpty treats null and "" alike; for example, a missing device name gives a
        // map with two entries.
        if (!TextUtils.isEmpty(DEVICE_NAME)) {
            params.put("device_name", DEVICE_NAME);
        }
        if (!TextUtils.isEmpty(DEVICE_MODEL)) {
            params.put("device_model", DEVICE_MODEL);
        }
        if (!TextUtils.isEmpty(DEVICE_BRAND)) {
            params.put("device_brand", DEVICE_BRAND);
        }
        return params;
    }

    private static void init() {
        if (isInit) {
            return;
        }
        DEVICE_BRAND = Build.BRAND;
        DEVICE_MODEL = Build.MODEL;
        try {
            // Reads the Settings.Secure entry "bluetooth_name". If this throws, DEVICE_NAME stays
            // null and is left out of the map.
            DEVICE_NAME = Settings.Secure.getString(Apps.getApplication()
                        .getContentResolver(), "bluetooth_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set even when the name lookup failed, so the lookup is never retried and later
        // calls reuse what was cached.
        isInit = true;
    }
}

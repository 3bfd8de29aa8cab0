/*
 * Keeps a background-audio flag set from the cloud side. handle parses "type" as an integer into a
 * volatile field. shouldKeepVoiceWhenBackground is true only while that value is 1.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.util.Map;

public class KeepVoiceHandler {

    private static volatile int sKeepVoiceWhenBackground = 0;

    public static void handle(String route, String params) {
        if (TextUtils.isEmpty(params)) {
            // Empty params return without any callback, unlike a missing type, which answers -4.
            return;
        }
        Map paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        final Object typeObj = paramsMap.get("type");
        if (typeObj == null) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }
        try {
            // A value that does not parse as an int, such as "1.0", is reported as -1 with the
            // exception message, and the old flag stays.
            sKeepVoiceWhenBackground = Integer.parseInt(typeObj.toString());
            CloudBridge.callbackSuccess(route);
        } catch (Exception e) {
            e.printStackTrace();
            CloudBridge.callback(route, -1, e.getMessage());
        }
    }

    public static boolean shouldKeepVoiceWhenBackground() {
        return sKeepVoiceWhenBackground == 1;
    }
}

/*
 * Opens the "url" field with BrowserUtils and reports success right after handing it off; empty
 * params or a missing url give code -4.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.utils.BrowserUtils;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.util.Map;

/**
 * 处理 OpenUrl 事件
 */
public class OpenUrlHandler {

    public static void handle(String route, String params, Context context) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }
        // Parsed as a raw Map, and any non-null url value is turned into text, whatever its JSON
        // type.
        final Map paramsMap = GsonUtil.getGson().fromJson(params, Map.class);
        if (paramsMap.get("url") != null) {
            BrowserUtils.open(context, paramsMap.get("url").toString());
            CloudBridge.callbackSuccess(route);
        } else {
            CloudBridge.callback(route, -4, "params error");
        }
    }
}

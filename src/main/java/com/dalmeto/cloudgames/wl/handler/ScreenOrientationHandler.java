/*
 * Handles two commands from the cloud side. "orientation" locks the activity to portrait or
 * landscape according to "changetype". "change_resolution" sets the game resolution from width and
 * height. Each valid case replies success and returns early, and every other path falls through to
 * a single -4 reply at the end.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.Map;

/**
 * 处理屏幕方向切换与游戏分辨率调整事件
 */
public class ScreenOrientationHandler {

    public static void handle(String route, String params, Activity activity) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }

        final Map paramsMap = GsonUtil.getGson().fromJson(params, Map.class);
        // String.valueOf turns a missing type into "null", which matches neither branch and ends
        // at the -4 reply.
        String type = String.valueOf(paramsMap.get("type"));
        if ("orientation".equalsIgnoreCase(type)) {
            if (paramsMap.get("changetype") != null) {
                String changeType = paramsMap.get("changetype").toString();
                // Compared without regard to case, so "Landscape" works; any other value falls
                // through to -4.
                if ("portrait".equalsIgnoreCase(changeType)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    CloudBridge.callbackSuccess(route);
                    return;
                } else if ("landscape".equalsIgnoreCase(changeType)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    CloudBridge.callbackSuccess(route);
                    return;
                }
            }
        } else if ("change_resolution".equalsIgnoreCase(type)) {
            // 宽高由Gson解析为浮点数，取整后设置
            if (paramsMap.get("width") != null && paramsMap.get("height") != null) {
                // The cast drops the fraction toward zero, so a width of 1280.7 sets 1280.
                WLCGConfig.setGameResolution((int) Double.parseDouble(String.valueOf(paramsMap.get("width"))), (int) Double.parseDouble(String.valueOf(paramsMap.get("height"))));
                // Success is reported once width and height are both present.
                CloudBridge.callbackSuccess(route);
                return;
            }
        }

        // Shared fallback for an unknown type, a missing changetype or dimension, and an
        // unrecognised orientation.
        CloudBridge.callback(route, -4, "params error");
    }
}

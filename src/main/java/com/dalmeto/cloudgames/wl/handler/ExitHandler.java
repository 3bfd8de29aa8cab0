/*
 * Stops the game when the JSON params carry a "type" entry and reports success to the caller's url
 * straight away. When type is numerically 1, it also shows a confirm dialog one second later,
 * using the "content" text or "game exit". That delayed step runs after the success callback, and
 * if there is no top activity it sends a second callback of -1 to the same url.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.cloudgames.wl.dialog.DialogWrapperKt;
import com.dalmeto.cloudgames.wl.utils.MainThreadUtil;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

import kotlin.Unit;

/**
 * 停止游戏
 */
public class ExitHandler {

    public static void handle(final String url, final String params) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(url, -4, "params error");
            return;
        }
        Map<String, Object> payload = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        // A missing type ends the request with -4 before WLXSdk.exit is called, so the game keeps
        // running.
        if (payload.get("type") == null) {
            CloudBridge.callback(url, -4, "params error");
            return;
        }
        WLXSdk.exit();
        // Double.parseDouble reads a whole number's text such as "1" and a decimal's such as "1.0"
        // alike.
        if (Double.parseDouble(payload.get("type").toString()) == 1) {
            String content = "game exit";
            if (payload.get("content") != null) {
                content = payload.get("content").toString();
            }
            final String finalContent = content;
            MainThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = Apps.getTopActivity();
                    if (activity == null) {
                        CloudBridge.callback(url, -1, "activity is null");
                        return;
                    }
                    DialogWrapperKt.ConfirmDialog(
                            activity,
                            "提示",
                            finalContent,
                            "确定",
                            () -> Unit.INSTANCE);
                }
            }, 1000);
        }
        // Sent whatever the type is, before the delayed dialog runs.
        CloudBridge.callbackSuccess(url);
    }
}

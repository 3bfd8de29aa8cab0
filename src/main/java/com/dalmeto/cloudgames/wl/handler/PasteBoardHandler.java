/*
 * Lets the cloud game write to or read the device clipboard, matching "write" and "read" without
 * regard to case. Write copies the content string as plain text and shows a toast. Read returns
 * the first clip item's text as {"content": ...}. Other types get -4 "type error", and empty
 * params or a missing type get -4 "params error".
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.util.Toasts;

import java.util.HashMap;
import java.util.Map;

/**
 * 云游上传/读取云端剪贴板内容
 */
public class PasteBoardHandler {
    private static final String TYPE_WRITE = "write";
    private static final String TYPE_READ = "read";

    public static void handle(String route, String params, Context context) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }

        Map paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        final Object typeObj = paramsMap.get("type");
        if (typeObj == null) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }
        String type = typeObj.toString();
        if (TYPE_WRITE.equalsIgnoreCase(type)) {
            String content = (String) paramsMap.get("content");
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // When content is missing or no clipboard service is returned, nothing is copied and
            // no toast shows, yet success is still reported.
            if (cm != null && content != null) {
                ClipData clipData = ClipData.newPlainText(null, content);
                cm.setPrimaryClip(clipData);
                Toasts.toast(context, "已复制");
            }
            CloudBridge.callbackSuccess(route);
        } else if (TYPE_READ.equalsIgnoreCase(type)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Stays empty when the clipboard holds nothing or its first item has no text, so the
            // reply is then {"content": ""}.
            String content = "";
            if (cm.hasPrimaryClip()) {
                // 剪贴板内容可能不是文本
                CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
                if (text != null) {
                    content = text.toString();
                }
            }
            Map<String, String> map = new HashMap<>(8);
            map.put("content", content);
            String responseJson = GsonUtil.getGson().toJson(map);
            CloudBridge.callbackSuccess(route, responseJson);
        } else {
            CloudBridge.callback(route, -4, "type error");
        }
    }
}

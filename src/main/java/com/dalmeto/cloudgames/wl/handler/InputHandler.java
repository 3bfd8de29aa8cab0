/*
 * Routes input-box commands from the cloud game. input_text and open_input open a text dialog over
 * the top activity, prefilled with optional content; close_input dismisses it; any other type,
 * empty params or a missing type get code -4. Text the user confirms in the dialog goes back to
 * the game through CloudBridge.pushToGame as JSON {"content": ...}. The route reports success as
 * soon as the dialog is shown, not when text is submitted.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.cloud.dialog.DialogScope;
import com.dalmeto.sdk.cloud.dialog.InputDialog;
import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class InputHandler {

    private static final String INPUT_TEXT = "input_text";

    private static final String OPEN_INPUT = "open_input";
    private static final String CLOSE_INPUT = "close_input"; // 关闭输入框

    public static void handle(String route, String params) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }
        // The type is compared by its toString form, so only string values match the three cases.
        Map paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        final Object typeObj = paramsMap.get("type");
        if (typeObj == null) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }
        String type = typeObj.toString();
        switch (type) {
            case INPUT_TEXT:
            case OPEN_INPUT:
                // When content is missing the dialog opens empty.
                String content = "";
                if (paramsMap.get("content") != null) {
                    content = paramsMap.get("content").toString();
                }
                Activity activity = Apps.getTopActivity();
                // With no foreground activity the dialog cannot be shown, so the route gets code
                // -1 and nothing opens.
                if (activity == null) {
                    CloudBridge.callback(route, -1, "activity is null");
                    return;
                }
                showInputDialog(activity, content);
                CloudBridge.callbackSuccess(route);
                break;
            case CLOSE_INPUT:
                InputDialog.dismiss();
                CloudBridge.callbackSuccess(route);
                break;
            default:
                CloudBridge.callback(route, -4, "params error");
        }
    }

    public static void showInputDialog(Context context, String content) {
        // The same function is passed as both callback arguments of InputDialog.show, so either
        // action sends the text and closes the dialog.
        Function2<DialogScope, CharSequence, Unit> actionFunction = new Function2<DialogScope, CharSequence, Unit>() {
            @Override
            public Unit invoke(DialogScope dialogScope, CharSequence content) {
                Map<String, Object> extras = new HashMap<>(8);
                extras.put("content", content.toString());
                // Sends the entered text to the game even when it is empty, then dismisses the
                // dialog.
                CloudBridge.pushToGame(0, 1002, GsonUtil.getGson().toJson(extras));
                dialogScope.dismiss();
                return null;
            }
        };

        InputDialog.show(context, content, null, actionFunction, actionFunction);
    }
}

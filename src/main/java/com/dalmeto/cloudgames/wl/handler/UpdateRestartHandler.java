/*
 * Shows a loading view when the cloud reports an update restart "start", and on "end" hides it and
 * calls PageNavigator.checkProtocols. Empty params or a missing type key give -4. Any other type
 * value still replies success without doing anything.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.dialog.PageNavigator;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.util.Map;

/**
 * 更新重启事件处理：start 时显示加载，end 时关闭加载并检查协议
 */
public class UpdateRestartHandler {

    private static final String KEY_TYPE = "type";

    public static void handle(String route, String params, Context context) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }

        Map paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());

        if (!paramsMap.containsKey(KEY_TYPE)) {
            CloudBridge.callback(route, -4, "params error");
            return;
        }
        // Matched with case, so "Start" is not recognised and gets only the success reply.
        String type = paramsMap.get(KEY_TYPE).toString();
        if ("start".equals(type)) {
            // 开始更新
            LoadingUtils.showLoading(context, R.string.pppc_cloud_loading_game_starting);
        } else if ("end".equals(type)) {
            // 更新完成
            LoadingUtils.dismissLoading();
            PageNavigator.checkProtocols();
        }
        CloudBridge.callbackSuccess(route);
    }
}

/*
 * Forwards xsdkVersion from an SDK-init message to TLogHelper.reportSdkInit; empty params or a
 * missing version do nothing, and no route callback is sent in any case.
 */
package com.dalmeto.cloudgames.wl.handler;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalmeto.cloudgames.wl.tlog.TLogHelper;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.util.Map;

/**
 * xsdk初始化之后发送到云游使用
 */
public class SdkInitHandler {

    public static void handle(String url, String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Map<String, Object> paramsMap = GsonUtil.getGson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        Object obj = paramsMap.get("xsdkVersion");
        if (obj != null) {
            TLogHelper.reportSdkInit(obj.toString());
        }
    }
}

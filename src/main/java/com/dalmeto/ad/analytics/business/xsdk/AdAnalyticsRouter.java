/*
 * Routes two API URIs. The deeplink URI answers with the stored AppsFlyer deeplink data. The track
 * URI parses the request JSON and forwards one event to PaperAdAnalytics for a single eventType or
 * for each entry of a comma-separated eventTypes list. Handled requests always get exactly one
 * RouterResponse through the callback and return true; any other URI returns false without
 * responding. preAccept and postAccept do nothing.
 */
package com.dalmeto.ad.analytics.business.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

/**
 * 广告路由
 */
public class AdAnalyticsRouter implements IRouter {

    /**
     * These statics are not final; accept compares them with request.getApi() using equals.
     */
    private static String APPSFLYER_DEEPLINK = "papersdk://api/track/appsflyer/deeplink";
    private static String TRACK_EVENT = "papersdk://api/track";

    private static final String KEY_EVENT_TYPE = "eventType";
    private static final String KEY_EVENT_TYPE_S = "eventTypes";

    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {

        if (APPSFLYER_DEEPLINK.equals(request.getApi())) {
            return appsflyerDeeplink(request, callback);
        }

        if (TRACK_EVENT.equals(request.getApi())) {
            JSONObject data = JSONObject.parseObject(request.getJson());
            String eventName = ParseTypeUtils.getString(data, "eventName");
            String eventValue = ParseTypeUtils.getString(data, "eventValue", true);
            // If both keys are present, eventType wins and eventTypes is ignored.
            if (data.containsKey(KEY_EVENT_TYPE)) {
                int eventType = ParseTypeUtils.getInt(data, KEY_EVENT_TYPE);
                PaperAdAnalytics.getInstance().track(eventType, eventName, eventValue);
            } else if (data.containsKey(KEY_EVENT_TYPE_S)) {
                String eventTypeS = ParseTypeUtils.getString(data, KEY_EVENT_TYPE_S);
                // "1, 5" tracks type 1 and then type 5, since each entry is trimmed. With "1,x",
                // type 1 is already tracked when "x" fails, the response is -4 with the exception
                // message, and any later entries are skipped.
                String[] types = eventTypeS.split(",");
                for (String eventType : types) {
                    try {
                        int et = Integer.parseInt(eventType.trim());
                        PaperAdAnalytics.getInstance().track(et, eventName, eventValue);
                    } catch (Exception e) {
                        AnalyticsLog.e("Integer.parseInt", e);
                        callback.onResponse(new RouterResponse.Builder().request(request)
                                .ret(-4).msg(e.getMessage()).build());
                        return true;
                    }

                }
            } else {
                // A request with neither type key tracks nothing and gets -4.
                callback.onResponse(new RouterResponse.Builder().request(request)
                        .ret(-4).msg("param error").build());
                return true;
            }
            // This is reached only after every requested type has been tracked.
            callback.onResponse(new RouterResponse.Builder().request(request)
                    .ret(0).msg("success").build());
            return true;
        }
        // Returning false leaves any other API URI unhandled by this router.
        return false;
    }

    private static boolean appsflyerDeeplink(RouterRequest request, Callback callback) {
        RouterResponse.Builder builder = new RouterResponse.Builder().request(request);
        try {
            String deeplink = AppsFlyerAnalytics.getDeeplinkData();
            // A null or empty deeplink answers -1 instead of sending empty data.
            if (TextUtils.isEmpty(deeplink)) {
                builder.ret(-1).msg("empty deeplink data");
                callback.onResponse(builder.build());
                return true;
            }
            JSONObject jo = new JSONObject();
            // The response data is a JSON text wrapping the deeplink string under "data", with its
            // own ret of 0.
            jo.put("ret", 0);
            jo.put("data", deeplink);
            builder.ret(0).data(jo.toJSONString());
            callback.onResponse(builder.build());
        } catch (Throwable e) {
            AnalyticsLog.e("appsflyerDeeplink", e);
            // AppsFlyer module not present in this build.
            if (e instanceof NoClassDefFoundError) {
                builder.ret(-9).msg("not support");
                callback.onResponse(builder.build());
                return true;
            }
            builder.ret(-1).msg(e.getMessage());
            callback.onResponse(builder.build());
        }
        // Every path of this method returns true, so the deeplink request always counts as
        // handled.
        return true;
    }

    @Override
    public void postAccept(RouterResponse response) {

    }
}

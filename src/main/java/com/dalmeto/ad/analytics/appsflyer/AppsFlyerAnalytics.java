/*
 * Runs the AppsFlyer SDK for this app: onAppStartup registers the key and a listener, then starts
 * tracking, and track forwards events with their JSON values as a map. The listener only logs
 * failures and turns deep-link attribution into JSON text, which it keeps in a static field for
 * later readers.
 */
package com.dalmeto.ad.analytics.appsflyer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;

import java.util.Map;

/**
 * AppsFlyer channel: starts the AppsFlyer SDK when an app key is configured, keeps the deep link
 * data it reports, and logs events of action 0 (all channels).
 */
public class AppsFlyerAnalytics extends AbstractAdAnalytics {

    /**
     * Volatile because the SDK listener writes it while other code may read it on another thread;
     * each new attribution replaces the last one.
     */
    private static volatile String sDeeplinkData;

    /**
     * The attribution data of the deep link that opened the app, as JSON; null when none came.
     */
    public static String getDeeplinkData() {
        return sDeeplinkData;
    }

    @Override
    protected void onAppStartup() {
        String appKey = getStartupParams() == null ? null : getStartupParams().getAppsflyerAppKey();
        if (TextUtils.isEmpty(appKey)) {
            AnalyticsLog.d("AppsFlyer: no app key");
            return;
        }
        // init must come before start, which begins reporting with the registered key and
        // listener.
        AppsFlyerLib.getInstance().init(appKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
            }

            @Override
            public void onConversionDataFail(String error) {
                AnalyticsLog.d("AppsFlyer conversion failed: " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                sDeeplinkData = JSON.toJSONString(data);
            }

            @Override
            public void onAttributionFailure(String error) {
                AnalyticsLog.d("AppsFlyer attribution failed: " + error);
            }
        }, getContext());
        AppsFlyerLib.getInstance().start(getContext());
    }

    @Override
    public void track(int eventAction, String eventName, String eventValue) {
        if (eventAction != 0 || getContext() == null) {
            return;
        }
        // A value such as {"level":3} becomes a map with level 3, and empty text sends an empty
        // map.
        Map<String, Object> values = TextUtils.isEmpty(eventValue) ? new JSONObject() : JSON.parseObject(eventValue);
        AppsFlyerLib.getInstance().logEvent(getContext(), eventName, values);
    }
}

/*
 * Implements IAnalytics by passing lifecycle and tracking calls on to PaperAdAnalytics.
 * onApplicationCreate builds StartupParams from string config keys and starts the analytics;
 * onActiveEvent initializes it and hands its result map to the caller's callback. trackEvent
 * forwards every event except fb_mobile_purchase, and isSupportMethod accepts any method.
 */
package com.dalmeto.ad.analytics.business.uniform;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.Plugin.base.ICallback;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.api.StartupParams;

/**
 * Uniform analytics forwarding to PaperAdAnalytics.
 */
public class UniformAnalytics implements IAnalytics {

    private static final String FB_MOBILE_PURCHASE = "fb_mobile_purchase";

    @Override
    public void init() {
    }

    @Override
    public void onApplicationCreate(Context context) {
        StartupParams.Builder builder = new StartupParams.Builder()
                .setAppsflyerAppKey(ResUtils.getStringConfig(context, "APPSFLYER_APP_KEY"))
                .setGoogleClientId(ResUtils.getStringConfig(context, "GOOGLE_CLIENT_ID"))
                .setFacebookAppId(ResUtils.getStringConfig(context, "FACEBOOK_APP_ID"))
                .setAppLogAppId(ResUtils.getStringConfig(context, "BYTEDANCE_APPLOG_APP_ID"))
                .setAppLogChannel(ResUtils.getStringConfig(context, "BYTEDANCE_APPLOG_CHANNEL"));
        PaperAdAnalytics.getInstance().startup(context, builder.build());
    }

    @Override
    public void onActiveEvent(ICallback callback) {
        PaperAdAnalytics.getInstance().initialize(map -> callback.callback(map));
    }

    @Override
    public void trackEvent(String eventName, String value, int sdkType) {
        // An event with this exact name is dropped here, without being forwarded for any sdkType.
        if (TextUtils.equals(FB_MOBILE_PURCHASE, eventName)) {
            return;
        }
        PaperAdAnalytics.getInstance().track(sdkType, eventName, value);
    }

    @Override
    public boolean isSupportMethod(String sdkMethod) {
        // Every method name is reported as supported, null included.
        return true;
    }
}

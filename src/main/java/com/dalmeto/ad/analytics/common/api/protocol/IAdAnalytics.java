/*
 * Contract of one channel: startup gets the context and keys, init answers through its callback,
 * track gets every event whatever its action, and getExtraMap may return null, which
 * PaperAdAnalytics skips.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.StartupParams;

import java.util.Map;

/**
 * One analytics channel. Implementations are listed in the interface SPI asset and driven by
 * PaperAdAnalytics.
 */
public interface IAdAnalytics {

    void startup(Context context, StartupParams startupParams);

    void init(InitCallback initCallback);

    void track(int eventAction, String eventName, String eventValue);

    Map<String, Object> getExtraMap();
}

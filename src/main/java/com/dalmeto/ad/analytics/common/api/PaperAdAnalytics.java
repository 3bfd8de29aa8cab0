/*
 * Holds one lazily loaded list of channels from XInterfaceManager and loops over it in list order
 * for startup, track and getExtraMap. initialize instead starts every channel's init at once and
 * gathers their answers through a shared counter and map.
 */
package com.dalmeto.ad.analytics.common.api;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.protocol.IAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.sdk.core.XInterfaceManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Front of the analytics channels: every IAdAnalytics listed in the interface SPI asset gets each
 * call; each channel picks the event actions it handles.
 */
public class PaperAdAnalytics {

    private static final PaperAdAnalytics INSTANCE = new PaperAdAnalytics();

    /**
     * Null until the first call to analytics, which fills it under the instance lock.
     */
    private List<IAdAnalytics> mAnalytics;

    private PaperAdAnalytics() {
    }

    public static PaperAdAnalytics getInstance() {
        return INSTANCE;
    }

    /**
     * Loaded once; a failing SPI scan leaves no channel.
     */
    private synchronized List<IAdAnalytics> analytics() {
        if (mAnalytics == null) {
            try {
                mAnalytics = XInterfaceManager.getInstances(IAdAnalytics.class);
            } catch (Throwable t) {
                AnalyticsLog.e("load IAdAnalytics", t);
                mAnalytics = Collections.emptyList();
            }
        }
        return mAnalytics;
    }

    public void startup(Context context, StartupParams startupParams) {
        for (IAdAnalytics analytics : analytics()) {
            analytics.startup(context, startupParams);
        }
    }

    /**
     * The callback gets the maps of all channels merged, once the last channel has completed.
     */
    public void initialize(InitCallback callback) {
        List<IAdAnalytics> list = analytics();
        // Synchronized because channels may call back from different threads at the same time.
        Map<String, Object> merged = Collections.synchronizedMap(new HashMap<>());
        // With no channel, no init callback would ever arrive, so the callback runs at once with
        // the empty map.
        if (list.isEmpty()) {
            callback.onComplete(merged);
            return;
        }
        AtomicInteger remaining = new AtomicInteger(list.size());
        for (IAdAnalytics analytics : list) {
            analytics.init(map -> {
                if (map != null) {
                    merged.putAll(map);
                }
                // With 3 channels the counter goes 3, 2, 1, 0, and only the completion that
                // reaches 0 fires; on equal keys the channel that completes later wins.
                if (remaining.decrementAndGet() == 0) {
                    callback.onComplete(merged);
                }
            });
        }
    }

    public void track(int eventAction, String eventName, String eventValue) {
        for (IAdAnalytics analytics : analytics()) {
            analytics.track(eventAction, eventName, eventValue);
        }
    }

    public Map<String, Object> getExtraMap() {
        Map<String, Object> map = new HashMap<>();
        for (IAdAnalytics analytics : analytics()) {
            Map<String, Object> extra = analytics.getExtraMap();
            // On equal keys, a later channel in the list overwrites an earlier one.
            if (extra != null) {
                map.putAll(extra);
            }
        }
        return map;
    }
}

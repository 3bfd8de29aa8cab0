/*
 * Reads the adsubchannelid entry from the PaperAdAnalytics extra map on every call and returns it
 * as text.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

import java.util.Map;

@LazyLoad
public class ADSubChannelIdProvider extends AbsProvider<String> {

    @Override
    public String getValue() {
        // adsubchannelid
        String result = "";
        Map<String, Object> extraMap = PaperAdAnalytics.getInstance().getExtraMap();
        // A null or empty map, or a missing key, leaves the empty-string default; any other value,
        // e.g. the Integer 7, becomes "7" through String.valueOf.
        if (extraMap != null && !extraMap.isEmpty()) {
            Object adsubchannelid = extraMap.get("adsubchannelid");
            if (adsubchannelid != null) {
                result = String.valueOf(adsubchannelid);
            }
        }
        return result;
    }
}

/*
 * Helpers for advert reports: the SIM carrier as a short code, and the ad sub-channel id taken
 * from the analytics extra map.
 */
package com.dalmeto.sdk.advert.biz.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

public class AdvertBizUtils {

    /**
     * The carrier as a code: 0 telecom, 1 mobile, 2 unicom; "" when unknown.
     */
    public static String simOperator() {
        TelephonyManager manager = (TelephonyManager) Apps.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String value = manager == null ? null : manager.getSimOperatorName();
        // A missing telephony service, a null name or the literal "N/A" all give "".
        if (value == null || value.equals("N/A")) {
            return "";
        }
        // Names are matched by substring in this order. A name that matches none of the three is
        // returned unchanged rather than as a code.
        if (value.contains("电信")) {
            return "0";
        }
        if (value.contains("移动")) {
            return "1";
        }
        if (value.contains("联通")) {
            return "2";
        }
        return value;
    }

    /**
     * The "adsubchannelid" of the analytics extra map, or "".
     */
    public static String getAdSubChannelId() {
        Map<String, Object> extraMap = PaperAdAnalytics.getInstance().getExtraMap();
        // A missing map or key gives "". Any other value becomes its string form, so the number 12
        // gives "12".
        Object id = extraMap == null ? null : extraMap.get("adsubchannelid");
        return id == null ? "" : String.valueOf(id);
    }
}

/*
 * Returns the sub platform id, read once on first use and cached in a field. The value comes from
 * the "subPlatId" entry of the MultiChannel channel info in the installed APK. When that entry is
 * missing or is not an integer, the int resource config "U8_Sub_Channel" is used instead.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.beltador.mulchannel.MultiChannel;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

@LazyLoad
public class SubPlatIdProvider extends AbsProvider<Integer> {

    private Integer mChannelId;

    @Override
    public Integer getValue() {
        // The cache check is not synchronized; the value read is the same on each call, so
        // repeated reads give the same result.
        if (mChannelId == null) {
            mChannelId = readSubPlatId(Apps.getApplication());
        }
        return mChannelId;
    }

    /**
     * Example: "12" gives 12; "12a" throws NumberFormatException, which is logged, and the config
     * value is returned, as it is when the entry is missing.
     */
    public int readSubPlatId(Context context) {
        final String text = fromWallePackaging(context);
        if (text == null) {
            return ResUtils.getIntConfig(context, "U8_Sub_Channel");
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            DLog.printStackTrace(e);
        }
        return ResUtils.getIntConfig(context, "U8_Sub_Channel");
    }

    private String fromWallePackaging(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final Map channelInfo =
                    MultiChannel.getChannelInfo(applicationInfo.publicSourceDir, true);
            if (channelInfo == null) {
                return null;
            }
            final Object subPlatId = channelInfo.get("subPlatId");
            if (subPlatId == null) {
                return null;
            }
            // toString accepts values that are not strings, so an Integer 5 in the map becomes
            // "5".
            return subPlatId.toString();
        } catch (Exception e) {
            DLog.printStackTrace(e);
        }
        return null;
    }

}

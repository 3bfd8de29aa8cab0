/*
 * Finds the camp id once and caches it. It first looks in the channel info that MultiChannel reads
 * from the installed package file, then falls back to the camp_id config entry with an empty
 * default.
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
public class CampIdProvider extends AbsProvider<String> {

    private String mCampId;

    @Override
    public String getValue() {
        // Only a null result is retried; an empty string from the config fallback is cached like
        // any other value.
        if (mCampId == null) {
            mCampId = readCampId(Apps.getApplication());
        }
        return mCampId;
    }

    private String readCampId(Context context) {
        String value = fromWallePackaging(context);
        if (value != null) return value;
        return ResUtils.getConfig(context, "camp_id", "");
    }

    private String fromWallePackaging(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String sourceDirPath = applicationInfo.publicSourceDir;
            Map channelMap = MultiChannel.getChannelInfo(sourceDirPath, true);
            if (channelMap != null) {
                // A missing campid key yields null, which sends readCampId to the config fallback;
                // a non-String value throws ClassCastException, which the catch also turns into
                // null.
                return (String) channelMap.get("campid");
            }
        } catch (Exception e) {
            DLog.printStackTrace(e);
        }
        return null;
    }
}

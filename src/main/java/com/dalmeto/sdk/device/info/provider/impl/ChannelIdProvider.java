/*
 * Finds the channel id once and caches it. It prefers the channel entry that MultiChannel reads
 * from the installed package file and falls back to the CHANNEL_ID config entry, whose default is
 * _default_.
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
public class ChannelIdProvider extends AbsProvider<String> {

    private String mChannelId;

    @Override
    public String getValue() {
        if (mChannelId == null) {
            mChannelId = readChannel(Apps.getApplication());
        }
        return mChannelId;
    }

    /**
     * Static and public so callers can read the channel without a provider instance; it bypasses
     * the cache, so each call reads the package again.
     */
    public static String readChannel(Context context) {
        String value = fromWallePackaging(context);
        if (value != null) return value;
        return ResUtils.getConfig(context, "CHANNEL_ID", "_default_");
    }

    private static String fromWallePackaging(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String sourceDirPath = applicationInfo.publicSourceDir;
            Map channelMap = MultiChannel.getChannelInfo(sourceDirPath, true);
            if (channelMap != null) {
                return (String) channelMap.get("channel");
            }
        } catch (Exception e) {
            // Any exception while reading the package, or a ClassCastException from a non-String
            // channel value, is logged and treated like a missing entry.
            DLog.printStackTrace(e);
        }
        return null;
    }
}

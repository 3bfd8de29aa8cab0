/*
 * Returns the package's pack timestamp, computed once and cached. It is read from the "packtime"
 * entry of the MultiChannel channel info in the installed APK, or from the "packtime" resource
 * config (default "0") when that entry is absent. Text that cannot be parsed gives 0.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.beltador.eki_library.log.PGLog;
import com.beltador.mulchannel.MultiChannel;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

/**
 * 获取打包时间戳
 */
@LazyLoad
public class PackTimeProvider extends AbsProvider<Long> {

    private static final String KEY_PACK_TIME = "packtime";

    private Long mPackTimestamp;

    @Override
    public Long getValue() {
        return getPackTimestamp();
    }

    /**
     * Synchronized so that concurrent first calls read only once; a result of 0 is cached as well
     * and is never retried.
     */
    public synchronized Long getPackTimestamp() {
        if (mPackTimestamp == null) {
            mPackTimestamp = readPackTimestamp(Apps.getApplication());
        }
        return mPackTimestamp;
    }

    private Long readPackTimestamp(Context context) {
        String wallPack = fromWallePackaging(context);
        // Null when there is no channel info, no "packtime" key, or the lookup throws.
        if (wallPack == null) {
            return parseLong(ResUtils.getConfig(context, KEY_PACK_TIME, "0"));
        }

        return parseLong(wallPack);
    }


    /**
     * Any failure yields 0: for example "abc" and null both throw inside parseLong and return 0L.
     */
    private static Long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            PGLog.w(e);
        }
        return 0L;
    }

    private static String fromWallePackaging(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final Map channelInfo =
                    MultiChannel.getChannelInfo(applicationInfo.publicSourceDir, true);
            if (channelInfo != null) {
                // A value that is not a String throws ClassCastException, which the catch below
                // turns into null, so the config is used instead.
                return (String) channelInfo.get("packtime");
            }
        } catch (Exception e) {
            PGLog.w(e);
        }
        return null;
    }

}

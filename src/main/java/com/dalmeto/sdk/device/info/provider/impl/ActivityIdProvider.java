/*
 * Keeps one compact UUID per app stage: a fresh one is made at class load and replaced on every
 * stage change that Apps reports, and getValue returns the current one.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

@LazyLoad
public class ActivityIdProvider extends AbsProvider<String> {

    private static volatile String sActivityId = Utils.newCompactUUID();

    static {
        Apps.registerOnStageChangedListener(
                stage -> sActivityId = Utils.newCompactUUID()
        );
    }

    @Override
    public String getValue() {
        return sActivityId;
    }
}

/*
 * Lazily created; each read looks up IRemotePush through XServiceManager.getServiceOrNull and asks
 * its extra info for the device id.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

/**
 * The vendor push device id; null without a remote push service.
 */
@LazyLoad
public class PushIdProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        IRemotePush push = XServiceManager.getServiceOrNull(IRemotePush.class);
        // Only a missing service is handled here; the device id is passed through as given.
        return push == null ? null : push.getExtraInfo().getDeviceId();
    }
}

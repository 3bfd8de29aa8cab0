/*
 * Reads ANDROID_ID once during initialization and formats it with Utils.formattedId. It then hands
 * the result to ProviderManager.dispatchId under IdType.ANDROID_ID.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * ANDROID_ID, read only once ProviderManager is initialized; null before.
 */
public class AndroidIdProvider extends AbsProvider<String> {

    /**
     * Volatile so the value written on the initializing thread is seen by getValue on any thread.
     */
    private volatile String mAndroidId;

    @Override
    public void onInitialize() {
        super.onInitialize();
        mAndroidId = Utils.formattedId(SystemUtils.Device.androidId());
        // Dispatches after storing, so a listener that calls back into getValue already sees the
        // id.
        ProviderManager.getInstance().dispatchId(IdType.ANDROID_ID, mAndroidId);
    }

    @Override
    public String getValue() {
        return mAndroidId;
    }
}

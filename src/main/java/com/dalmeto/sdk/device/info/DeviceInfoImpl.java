/*
 * IDeviceInfo implementation that DeviceManager loads by class name. All id work goes to the
 * ProviderManager singleton. Basic device info comes from a single BasicInfoImpl held by this
 * object.
 */
package com.dalmeto.sdk.device.info;

import com.dalmeto.sdk.device.info.api.core.IBasicInfo;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.core.IdAcquirer;
import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.basicinfo.BasicInfoImpl;
import com.dalmeto.sdk.device.info.provider.ProviderManager;

/**
 * @hide
 */
public class DeviceInfoImpl implements IDeviceInfo {

    /**
     * Created with the instance and reused, so every getBasicInfo call returns the same object.
     */
    private final IBasicInfo mBasicInfo = new BasicInfoImpl();

    @Override
    public void initialize() {
        // Delegates to ProviderManager's own initialize, which starts the providers not marked
        // LazyLoad.
        ProviderManager.getInstance().initialize();
    }

    @Override
    public <T> T getIdByType(IdType type) {
        // The caller picks T, so asking for a String where a provider gives an Integer, as
        // SeqIdProvider does, fails with ClassCastException at the use site.
        return ProviderManager.getInstance().getIdByType(type);
    }

    @Override
    public IProvider<?> getProviderByType(IdType type) {
        return ProviderManager.getInstance().getProviderByType(type);
    }

    @Override
    public void register(IdType type, IdAcquirer acquirer) {
        ProviderManager.getInstance().register(type, acquirer);
    }

    @Override
    public void unregister(IdType type, IdAcquirer acquirer) {
        ProviderManager.getInstance().unregister(type, acquirer);
    }

    @Override
    public IBasicInfo getBasicInfo() {
        return mBasicInfo;
    }
}

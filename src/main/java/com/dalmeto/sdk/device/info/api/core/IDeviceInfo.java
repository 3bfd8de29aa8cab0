/*
 * Facade of the device info module covering initialization, typed id lookup and the provider
 * behind each id. It also handles listener registration per IdType and basic device info.
 */
package com.dalmeto.sdk.device.info.api.core;

import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @hide
 */
public interface IDeviceInfo {

    void initialize();

    <T> T getIdByType(IdType type);

    IProvider<?> getProviderByType(IdType type);

    void register(IdType type, IdAcquirer acquirer);

    void unregister(IdType type, IdAcquirer acquirer);

    IBasicInfo getBasicInfo();
}

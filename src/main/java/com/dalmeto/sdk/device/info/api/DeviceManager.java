/*
 * Creates one IDeviceInfo per process on first use, with double-checked locking on the volatile
 * field.
 */
package com.dalmeto.sdk.device.info.api;

import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;

/**
 * Entry of the device info module. The implementation is looked up by name, so the api works
 * without it and then answers with DefaultDeviceInfoImpl's placeholders.
 */
public class DeviceManager {

    private static final String IMPL = "com.dalmeto.sdk.device.info.DeviceInfoImpl";

    private static volatile IDeviceInfo sDeviceInfo;

    private DeviceManager() {
    }

    public static IDeviceInfo getDeviceInfo() {
        if (sDeviceInfo == null) {
            synchronized (DeviceManager.class) {
                if (sDeviceInfo == null) {
                    IDeviceInfo info;
                    try {
                        // Any failure, whether a missing class, a failed constructor or a wrong
                        // type, falls back to the default. The fallback is cached like a real
                        // instance, so the lookup is not tried again.
                        info = (IDeviceInfo) Class.forName(IMPL).newInstance();
                    } catch (Throwable t) {
                        info = new DefaultDeviceInfoImpl();
                    }
                    sDeviceInfo = info;
                }
            }
        }
        return sDeviceInfo;
    }
}

/*
 * Device backed by SystemUtils.Device. Every call asks again and nothing is cached here, so values
 * reflect the moment of the call.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.entity.Device;

public class ComplianceDeviceImpl implements Device {
    @Override
    public String userAgent() {
        return SystemUtils.Device.userAgent();
    }

    @Override
    public String osVersion() {
        return SystemUtils.Device.systemVersion();
    }

    @Override
    public boolean isEmulator() {
        return SystemUtils.Device.isEmulator();
    }
}

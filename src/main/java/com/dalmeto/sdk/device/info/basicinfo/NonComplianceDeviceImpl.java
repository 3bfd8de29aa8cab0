/*
 * A placeholder Device used before initialization. It blanks the user agent and OS version and
 * reports that the device is not an emulator. All other methods are inherited unchanged from
 * ComplianceDeviceImpl.
 */
package com.dalmeto.sdk.device.info.basicinfo;

public class NonComplianceDeviceImpl extends ComplianceDeviceImpl {
    @Override
    public String userAgent() {
        return "";
    }

    @Override
    public String osVersion() {
        return "";
    }

    @Override
    public boolean isEmulator() {
        return false;
    }
}

/*
 * Read-only view of the remote push registration; the vendor is identified by its code string.
 */
package com.dalmeto.sdk.push.api.remote;

/**
 * Which push vendor serves this device, and the device id it gave.
 */
public interface ExtraInfo {

    Vendor getVendor();

    String getDeviceId();

    interface Vendor {
        String getCode();
    }
}

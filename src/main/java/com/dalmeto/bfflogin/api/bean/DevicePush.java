/*
 * Write-only holder: the setters fill os, vendor and vendor device id, and those JSON keys name
 * the fields when it is serialized. A field that was never set stays null.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The push channel of this device, sent with a login as JSON.
 */
public class DevicePush {
    @SerializedName("os")
    private String os;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("vendor_device_id")
    private String vendorDeviceId;

    public void setOs(String os) {
        this.os = os;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVendorDeviceId(String vendorDeviceId) {
        this.vendorDeviceId = vendorDeviceId;
    }
}

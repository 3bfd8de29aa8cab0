/*
 * A placeholder Network that ComplianceHandler uses while ProviderManager is not initialized.
 * Every getter returns a fixed value without reading the device.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.sdk.device.info.api.entity.Network;

public class NonComplianceNetworkImpl implements Network {
    @Override
    public String getMacAddress() {
        return "";
    }

    @Override
    public String getXg() {
        return "";
    }

    @Override
    public String getDns() {
        return "";
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getSimOperatorName() {
        return "";
    }

    @Override
    public String getIpv4() {
        return "";
    }

    @Override
    public String getIpv6() {
        return "";
    }

    @Override
    public int getDbm() {
        return 0;
    }

    /**
     * getProxy and getStatus return -1, while getDbm and getWifiRssi return 0, so a zero in those
     * two getters does not by itself mark the placeholder.
     */
    @Override
    public int getProxy() {
        return -1;
    }

    @Override
    public int getStatus() {
        return -1;
    }

    @Override
    public int getWifiRssi() {
        return 0;
    }
}

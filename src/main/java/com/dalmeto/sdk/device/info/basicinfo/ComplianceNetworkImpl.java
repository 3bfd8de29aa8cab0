/*
 * Network view whose every getter reads SystemUtils.Net anew with no caching, so a change of
 * connection shows on the next call.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.entity.Network;

public class ComplianceNetworkImpl implements Network {
    @Override
    public String getMacAddress() {
        return SystemUtils.Net.getMacAddress();
    }

    @Override
    public String getXg() {
        return SystemUtils.Net.xg();
    }

    @Override
    public String getDns() {
        return SystemUtils.Net.dns();
    }

    @Override
    public String getType() {
        // Getter names differ from the SystemUtils ones, and this mapping is the only link;
        // getType reads networkType and getStatus reads networkStatus.
        return SystemUtils.Net.networkType();
    }

    @Override
    public String getSimOperatorName() {
        return SystemUtils.Net.simOperator();
    }

    @Override
    public String getIpv4() {
        return SystemUtils.Net.getIpv4();
    }

    @Override
    public String getIpv6() {
        return SystemUtils.Net.getIpv6();
    }

    @Override
    public int getDbm() {
        return SystemUtils.Net.getDbm();
    }

    @Override
    public int getProxy() {
        // The int comes straight from SystemUtils; no meaning of its values is defined here.
        return SystemUtils.Net.proxy();
    }

    @Override
    public int getStatus() {
        return SystemUtils.Net.networkStatus();
    }

    @Override
    public int getWifiRssi() {
        return SystemUtils.Net.wifiRssi();
    }
}

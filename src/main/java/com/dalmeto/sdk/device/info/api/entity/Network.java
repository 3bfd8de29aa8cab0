/*
 * Read-only network snapshot: addresses, DNS, type and operator as strings, and signal, proxy and
 * status as ints.
 */
package com.dalmeto.sdk.device.info.api.entity;

public interface Network {
    String getMacAddress();

    String getXg();

    String getDns();

    String getType();

    String getSimOperatorName();

    String getIpv4();

    String getIpv6();

    int getDbm();

    int getProxy();

    int getStatus();

    int getWifiRssi();
}

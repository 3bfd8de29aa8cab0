/*
 * Input of IBffPay.notifyDelivery once an order is paid: the order, its charge type and the
 * player's role, zone and server.
 */
package com.dalmeto.bffpay.api.bean;

import java.util.Map;

/**
 * A delivery notice for a paid order; map goes along as extra request fields.
 */
public class DeliveryParams {
    private String orderId;
    /**
     * chargeType and extDetail share the names of PayParams fields; nothing here checks that they
     * match the order.
     */
    private String chargeType;
    private String extDetail;
    /**
     * nid, token, roleId, zoneId and serverId are the same player fields that PayParams holds.
     */
    private String nid;
    private String token;
    private String roleId;
    private String zoneId;
    private String serverId;
    private Map<String, Object> map;

    public String getOrderId() {
        return orderId;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getExtDetail() {
        return extDetail;
    }

    public String getNid() {
        return nid;
    }

    public String getToken() {
        return token;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}

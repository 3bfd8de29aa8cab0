/*
 * Holds the fields the youth charge check and report requests share. CheckChargeParams adds
 * preMoney and ReportChargeParams adds money, and IBffPay takes them for checkCharge and
 * reportCharge.
 */
package com.dalmeto.bffpay.api.bean;

/**
 * What the youth charge check and charge report send alike: the player and the age settings.
 */
public class ChargeParams {
    /**
     * nid and token are the same pair that PayParams carries and getTradeStatus takes.
     */
    private String nid;
    private String token;
    private String zoneId;
    private String roleId;
    /**
     * Both ages are kept as text and not checked here, so any value, null included, stays as set.
     */
    private String specifiedAge;
    private String age;
    private String currency;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSpecifiedAge() {
        return specifiedAge;
    }

    public void setSpecifiedAge(String specifiedAge) {
        this.specifiedAge = specifiedAge;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}

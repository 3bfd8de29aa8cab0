package com.dalmeto.bffpay.api.bean;

public class CheckChargeParams {
    private String nid;
    private String token;
    private String zoneId;
    private String roleId;
    private String preMoney;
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

    public String getPreMoney() {
        return preMoney;
    }

    public void setPreMoney(String preMoney) {
        this.preMoney = preMoney;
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

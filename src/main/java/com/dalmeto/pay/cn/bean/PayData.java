/*
 * Mutable bean for one purchase as the game describes it: who buys (openId, role, server, zone),
 * what (product ids, name, description, count), how much and in which currency, plus free-form
 * extras. Most fields have a getter and setter; attachment, gameExtra, shelfId and num have
 * getters only, so from code they are filled only when the bean is built from the request JSON.
 * ChargeEntity carries it on to a provider.
 */
package com.dalmeto.pay.cn.bean;

import java.util.Map;

/**
 * A purchase as the game asks for it (the JSON of papersdk://api/pay/buy); money is a decimal
 * string such as "6.00".
 */
public class PayData {
    /**
     * Ids are kept as strings, so leading zeros and values too long for a number pass through
     * unchanged.
     */
    private String openId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String zoneId;
    /**
     * Kept as text, so "6.00" keeps both decimals; nothing here converts or checks it.
     */
    private String money;
    private String productId;
    private String productName;
    private String productDesc;
    private String channelProductId;
    private String currency;
    private String area;
    private String extDetail;
    private String attachment;
    private String gameExtra;
    private String shelfId;
    /**
     * Int and boolean fields read 0 or false until set, so an age that was never given cannot be
     * told apart from age 0.
     */
    private int age;
    private int num;
    private int payMethod;
    private boolean useUI;
    /**
     * The request params, sent along with the order; transient, so never part of the JSON.
     */
    private transient Map<String, Object> extraParamsMap;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getExtDetail() {
        return extDetail;
    }

    public void setExtDetail(String extDetail) {
        this.extDetail = extDetail;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getGameExtra() {
        return gameExtra;
    }

    public String getShelfId() {
        return shelfId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getNum() {
        return num;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public boolean isUseUI() {
        return useUI;
    }

    public void setUseUI(boolean useUI) {
        this.useUI = useUI;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it also change this bean's
     * map.
     */
    public Map<String, Object> getExtraParamsMap() {
        return extraParamsMap;
    }

    public void setExtraParamsMap(Map<String, Object> extraParamsMap) {
        this.extraParamsMap = extraParamsMap;
    }
}

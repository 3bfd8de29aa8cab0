/*
 * The order that IBffPay.createOrder sends: who pays (player ids and server), what is bought
 * (product ids, name, count, money and currency), where it is bought (shelf, area, store area) and
 * free-form extras. Every value is plain text except num and the extra map. This class does no
 * checks, so empty or null fields stay exactly as set.
 */
package com.dalmeto.bffpay.api.bean;

import java.util.Map;

/**
 * An order as createOrder sends it; extraParamsMap goes along as extra request fields.
 */
public class PayParams {
    /**
     * nid and token are the same pair the charge params carry and getTradeStatus takes.
     */
    private String nid;
    private String token;
    private String roleId;
    private String zoneId;
    private String serverId;
    private String productId;
    private String channelProductId;
    private String productName;
    /**
     * The amount is text, so it stays exactly as written: "6.00" stays "6.00", with no float
     * rounding in this class.
     */
    private String money;
    private String currency;
    /**
     * shelfId, area, currency and money are the same four values getPayWayConfig takes to list pay
     * ways.
     */
    private String shelfId;
    /**
     * attachment, gameExtra and extra are free text that this class stores as given and never
     * parses.
     */
    private String attachment;
    private String gameExtra;
    private String extra;
    private String chargeType;
    private String area;
    private String extDetail;
    /**
     * channelParam and storeArea have getters only, so nothing in this class sets them.
     */
    private String channelParam;
    private String storeArea;
    /**
     * An unset num reads as 0; the setter stores any int, negatives included.
     */
    private int num;
    /**
     * Holds extra fields sent with the order. The setter keeps the caller's own map rather than a
     * copy, so later changes to that map show here.
     */
    private Map<String, Object> extraParamsMap;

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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(String gameExtra) {
        this.gameExtra = gameExtra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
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

    public String getChannelParam() {
        return channelParam;
    }

    public String getStoreArea() {
        return storeArea;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Map<String, Object> getExtraParamsMap() {
        return extraParamsMap;
    }

    public void setExtraParamsMap(Map<String, Object> extraParamsMap) {
        this.extraParamsMap = extraParamsMap;
    }
}

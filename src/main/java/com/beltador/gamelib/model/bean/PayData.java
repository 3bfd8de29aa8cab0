/*
 * One purchase as the game asks for it: the buyer and role, server and zone, amount, product,
 * currency and area, extra data, and how the payment should run. AbsPay.getChargeType and payUI
 * receive it directly, and it also rides inside ChargeEntity, whose JSON form goes into the charge
 * TLog. Every member is a plain getter and setter with no checks, so empty, zero or null values
 * pass on unchanged.
 */
package com.beltador.gamelib.model.bean;

public class PayData {

    private String openId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String zoneId;
    /**
     * money is a float, so a decimal amount such as 0.1 is stored only approximately. price keeps
     * its own text form, and nothing here keeps the two in step.
     */
    private float money;
    private String price;
    /**
     * The quantity. It is 0 when unset, as is every int field here.
     */
    private int num;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The channel's own product id, held next to productId. Nothing here maps one to the other.
     */
    private String channelProductId;
    private String currency;
    private String area;
    private String extDetail;
    private String attachment;
    private String gameExtra;
    private String shelfId;
    /**
     * The age is 0 when the game doesn't set it.
     */
    private int age;
    /**
     * An int code whose meanings are not defined in this class. It is 0 when unset.
     */
    private int payMethod;
    /**
     * A separate field from ChargeEntity's chargeType, and the two are not synced here.
     */
    private String chargeType;
    /**
     * false unless set. It is read through isUseUI, so fastjson maps it to the useUI key.
     */
    private boolean useUI;
    /**
     * fastjson's own JSONObject, so nested JSON is kept as parsed, with no fixed shape.
     */
    private com.alibaba.fastjson.JSONObject extra;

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

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(String gameExtra) {
        this.gameExtra = gameExtra;
    }

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public boolean isUseUI() {
        return useUI;
    }

    public void setUseUI(boolean useUI) {
        this.useUI = useUI;
    }

    public com.alibaba.fastjson.JSONObject getExtra() {
        return extra;
    }

    public void setExtra(com.alibaba.fastjson.JSONObject extra) {
        this.extra = extra;
    }
}

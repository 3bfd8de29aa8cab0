/*
 * Gson maps the data of a login answer onto these fields by their JSON keys. Nested location and
 * detail objects become the static classes below, and youth_msg reuses YouthMsg. Setters exist
 * only for nid, token, refresh token, account type, youth state and account, so code can patch
 * those after a call while the rest stay as the server sent them.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login answers it.
 */
public class LoginResult {
    @SerializedName("nid")
    private String nid;
    @SerializedName("token")
    private String token;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("account_type")
    private int accountType;
    /**
     * is_guest and is_new arrive as ints, not booleans, so callers compare them with a number. An
     * absent key reads as 0.
     */
    @SerializedName("is_guest")
    private int isGuest;
    @SerializedName("is_new")
    private int isNew;
    /**
     * Unlike its neighbours this key is camelCase, so changing it to snake_case would stop Gson
     * from filling the field.
     */
    @SerializedName("roleId")
    private String roleId;
    @SerializedName("location")
    private Location location;
    @SerializedName("phone")
    private String phone;
    /**
     * A real boolean, unlike the int flags above. It is false when the key is absent.
     */
    @SerializedName("need_bind_phone")
    private boolean needBindPhone;
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;
    @SerializedName("account")
    private String account;
    @SerializedName("detail")
    private Detail detail;
    /**
     * Gson turns an Object field into maps, lists, strings, numbers or booleans, depending on the
     * JSON sent, so callers must check its runtime type.
     */
    @SerializedName("extra")
    private Object extra;
    @SerializedName("bind_account")
    private BindAccount bindAccount;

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

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getIsGuest() {
        return isGuest;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getRoleId() {
        return roleId;
    }

    public Location getLocation() {
        return location;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }

    public void setYouthMsg(YouthMsg youthMsg) {
        this.youthMsg = youthMsg;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Detail getDetail() {
        return detail;
    }

    public Object getExtra() {
        return extra;
    }

    public BindAccount getBindAccount() {
        return bindAccount;
    }

    /**
     * Keeps only the country ISO code of the location object; Gson ignores any other keys.
     */
    public static class Location {
        @SerializedName("countryIsoCode")
        private String countryIsoCode;

        public String getCountryIsoCode() {
            return countryIsoCode;
        }
    }

    /**
     * Profile part of the answer, with the user name and picture string as the server sent them.
     */
    public static class Detail {
        @SerializedName("user_name")
        private String userName;
        @SerializedName("picture")
        private String picture;

        public String getUserName() {
            return userName;
        }

        public String getPicture() {
            return picture;
        }
    }
}

/*
 * A plain bean of region, nid, token, zone id and role id, with a getter and setter for each.
 * Every field is null until it is set.
 */
package com.beltador.gamelib.cross.bean;

/**
 * Answer of papersdk://cross/userinfo/get.
 */
public class UserInfo {

    private String region;
    private String nid;
    private String token;
    /**
     * The zone and role ids are kept as strings here. GameData parses its own zone id into a
     * number.
     */
    private String zoneId;
    private String roleId;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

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
}

/*
 * Mutable bean for the game's role, with plain getters and setters. Values are stored as given,
 * without checks, so everyone holding the object sees later changes.
 */
package com.dalmeto.user.api.bean;

/**
 * The game role the game reports through the submit-data route.
 */
public class RoleInfo {
    /**
     * This is the only int field; it is 0 until set, and any int is accepted.
     */
    private int dataType;
    /**
     * All other fields are Strings and null until set, including numeric-looking ones such as
     * level, money, vip and power, so readers must parse them themselves.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Id and name are separate fields, and nothing keeps a pair consistent; the same holds for
     * zone, profession, party and party master.
     */
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String moneyNum;
    /**
     * Times are strings too, and the class sets no format for them.
     */
    private String roleCreateTime;
    private String roleLevelUpTime;
    private String vip;
    private String roleGender;
    private String professionId;
    private String professionName;
    private String power;
    private String partyId;
    private String partyName;
    private String partyMasterId;
    private String partyMasterName;

    public int getDataType() {
        return dataType;
    }

    /**
     * Stores the value with no range check.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * A null argument is stored and later returned by the getter.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        // Level is text, so compare it only after parsing: as strings, "10" sorts before "9".
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    /**
     * Kept as text, so no numeric range or overflow applies here.
     */
    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterId() {
        return partyMasterId;
    }

    public void setPartyMasterId(String partyMasterId) {
        this.partyMasterId = partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    /**
     * Like every setter, this replaces the field outright; there is no merge with earlier values.
     */
    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }
}

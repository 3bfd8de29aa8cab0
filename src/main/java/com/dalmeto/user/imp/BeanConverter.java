/*
 * Copies a RoleInfo field by field into a new GameData object, one setter for each getter, with no
 * transformation. The argument must be non-null, since every field is read from it. submitData
 * checks for null before calling here.
 */
package com.dalmeto.user.imp;

import com.beltador.gamelib.model.bean.GameData;
import com.dalmeto.user.api.bean.RoleInfo;

class BeanConverter {
    public static GameData convert(RoleInfo roleInfo) {
        GameData gameData = new GameData();
        gameData.setDataType(roleInfo.getDataType());
        gameData.setRoleId(roleInfo.getRoleId());
        gameData.setRoleName(roleInfo.getRoleName());
        gameData.setRoleLevel(roleInfo.getRoleLevel());
        gameData.setServerId(roleInfo.getServerId());
        gameData.setServerName(roleInfo.getServerName());
        gameData.setZoneId(roleInfo.getZoneId());
        gameData.setZoneName(roleInfo.getZoneName());
        gameData.setMoneyNum(roleInfo.getMoneyNum());
        gameData.setRoleCreateTime(roleInfo.getRoleCreateTime());
        gameData.setRoleLevelUpTime(roleInfo.getRoleLevelUpTime());
        gameData.setVip(roleInfo.getVip());
        gameData.setRoleGender(roleInfo.getRoleGender());
        gameData.setProfessionId(roleInfo.getProfessionId());
        gameData.setProfessionName(roleInfo.getProfessionName());
        gameData.setPower(roleInfo.getPower());
        gameData.setPartyId(roleInfo.getPartyId());
        gameData.setPartyName(roleInfo.getPartyName());
        gameData.setPartyMasterId(roleInfo.getPartyMasterId());
        gameData.setPartyMasterName(roleInfo.getPartyMasterName());
        return gameData;
    }
}

/*
 * Implements IUserInfoService by passing each call to the login service manager, the network
 * module or UserCache. submitData stores the role in UserCache and also pushes a converted
 * GameData to GameUtil, and getRoleInfo reads that same cache back.
 */
package com.dalmeto.user.imp;

import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

public class UserInfoService implements IUserInfoService {

    @Override
    public LoginResult getLoginInfo() {
        return LoginServiceManager.getUserService().getLoginInfo();
    }

    @Override
    public void clearLoginInfo() {
        LoginServiceManager.getUserService().clearLoginInfo();
    }

    @Override
    public void submitData(RoleInfo roleInfo) {
        // Runs before the null check, so a null roleInfo is still passed to UserCache, while
        // GameUtil keeps its previous game data.
        UserCache.setRoleInfo(roleInfo);
        if (roleInfo == null) {
            return;
        }

        GameData gameData = BeanConverter.convert(roleInfo);
        GameUtil.getInstance().setGameData(gameData);
    }

    @Override
    public RoleInfo getRoleInfo() {
        return UserCache.getRoleInfo();
    }

    @Override
    public BffClient getBffClient() {
        return NetworkModule.getBffClient();
    }

    @Override
    public String getNetworkDomain() {
        return NetworkModule.getUrlDomain();
    }

    @Override
    public void setBirthday(String year, String month, String day, ICallback<BaseResult<Object>> callback) {
        LoginServiceManager.getAntiAddictionService().setBirthday(year, month, day, callback);
    }

}

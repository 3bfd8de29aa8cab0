/*
 * Answers the user-info query with a UserInfo built from three sources: the region from DALREMEX,
 * the nid and token of the current login, and the zone and role ids of the cached RoleInfo. When
 * login or role data is missing, those fields are left unset instead of failing the call.
 */
package com.dalmeto.user.imp.handler;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.cross.bean.UserInfo;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.bean.RoleInfo;
import com.dalmeto.user.imp.UserCache;

public class UserInfoHandler {



    public static void handle(RouterRequest request, Callback callback) {
        UserInfo userInfo = new UserInfo();
        userInfo.setRegion(DALREMEX.getInstance().getRegion());
        LoginResult loginResult = LoginServiceManager.getUserService().getLoginInfo();
        if (loginResult != null) {
            userInfo.setNid(loginResult.getNid());
            userInfo.setToken(loginResult.getToken());
        }

        //设置默认ZoneId和RoleId
        RoleInfo roleInfo = UserCache.getRoleInfo();

        if (roleInfo != null) {
            userInfo.setZoneId(roleInfo.getZoneId());
            userInfo.setRoleId(roleInfo.getRoleId());
        }

        // The reply always carries ret 0 and "success", even when only the region could be filled
        // in.
        XCallbackProcessor.onResponse(request, callback, 0, "success", userInfo);
    }

}

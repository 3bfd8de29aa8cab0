/*
 * Service contract for the user module: login state, the game's submitted role, the network client
 * and domain, and a birthday update.
 */
package com.dalmeto.user.api;

import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;
import com.dalmeto.user.api.bean.RoleInfo;

public interface IUserInfoService extends XService {

    /** The signed-in user, or null. */
    LoginResult getLoginInfo();

    void clearLoginInfo();

    /** Keeps the role the game submitted; null clears it. */
    void submitData(RoleInfo roleInfo);

    RoleInfo getRoleInfo();

    BffClient getBffClient();

    String getNetworkDomain();

    /**
     * The date parts are strings, and the result comes through callback, not a return value.
     */
    void setBirthday(String year, String month, String day, ICallback<BaseResult<Object>> callback);
}

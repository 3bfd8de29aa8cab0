/*
 * Checks a charge with the pay service for the zoneId, roleId and preMoney taken from the router
 * request. The checks run in order: required parameters, then the user-info service, then the
 * login; each failure answers through CallbackProcessor and returns. Only after that are
 * CheckChargeParams built from the login's nid and token plus the request values, and sent with
 * checkCharge. The final reply arrives later, from the pay service's callback.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.IUserInfoService;

import java.util.Map;

/**
 * check a charge for the given zone, role and amount with the pay service.
 */
public class CheckChargeHandler {

    public static void handle(final RouterRequest routerRequest, final Callback
            callback) {

        // Code -4 covers any of zoneId, roleId or preMoney being absent; the three are checked
        // together, so the message does not say which one.
        Map<String, Object> params = routerRequest.getParams();
        Object zoneId = params.get("zoneId");
        Object roleId = params.get("roleId");
        Object preMoney = params.get("preMoney");
        //fail case:params invalid
        if (zoneId == null || roleId == null || preMoney == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -4,
                    "zoneId or roleId or preMoney is null");
            return;
        }

        // A null service means the login module is absent (code -1); checking it first keeps
        // getLoginInfo from being called on null.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -1, "login module is not integrated.");
            return;
        }
        LoginResult loginResult = userInfoService.getLoginInfo();
        //fail case:not login
        if (loginResult == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -1, "not login");
            return;
        }
        CheckChargeParams checkChargeParams=new CheckChargeParams();
        checkChargeParams.setNid(loginResult.getNid());
        checkChargeParams.setToken(loginResult.getToken());
        // Values are passed in their toString form, so a numeric zoneId of 3 arrives as "3".
        checkChargeParams.setZoneId(zoneId.toString());
        checkChargeParams.setRoleId(roleId.toString());
        checkChargeParams.setPreMoney(preMoney.toString());
        // currency, specifiedAge and age are optional and set only when present; absent ones keep
        // whatever CheckChargeParams holds by default.
        Object currency = params.get("currency");
        if(currency != null){
            checkChargeParams.setCurrency(currency.toString());
        }
        Object specifiedAge = params.get("specifiedAge");
        if(specifiedAge != null){
            checkChargeParams.setSpecifiedAge(specifiedAge.toString());
        }
        Object age = params.get("age");
        if(age != null){
            checkChargeParams.setAge(age.toString());
        }
        BffPayManager.getBffPayService().checkCharge(checkChargeParams, new ICallback<BaseResult<CheckChargeResult>>() {
            @Override
            public void callback(BaseResult<CheckChargeResult> baseResult) {
                // The pay service's code, info and data are forwarded unchanged to the caller.
                CallbackProcessor.onResponse(routerRequest, callback, baseResult.getCode(), baseResult.getInfo(), baseResult.getData());
            }
        });
    }
}

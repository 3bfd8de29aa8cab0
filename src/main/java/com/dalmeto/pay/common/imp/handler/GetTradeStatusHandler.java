/*
 * Looks up an order's status with the pay service using the orderId from the router request and
 * the current login's nid and token. A missing orderId answers -4; a missing login module or no
 * login answers -1, each followed by a return. Otherwise the pay service's result is relayed
 * asynchronously through CallbackProcessor.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.user.api.IUserInfoService;

/**
 * get order status by order id.
 */
public class GetTradeStatusHandler {

    public static void handle(final RouterRequest routerRequest, final Callback
            callback) {

        // The orderId may be any object; it is sent in its toString form.
        Object orderIdObject = routerRequest.getParams().get("orderId");
        //fail case:params invalid
        if (orderIdObject == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -4,
                    "orderId is null");
            return;
        }

        // Checked before getLoginInfo, since a null service means the login module is absent.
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

        BffPayManager.getBffPayService().getTradeStatus(
                loginResult.getNid(),
                loginResult.getToken(),
                orderIdObject.toString(),
                new ICallback<BaseResult<OrderStatus>>() {
                    @Override
                    public void callback(BaseResult<OrderStatus> orderStatusBaseResult) {
                        // The status result's code, info and data reach the caller unchanged,
                        // whatever the service reports.
                        CallbackProcessor.onResponse(routerRequest, callback, orderStatusBaseResult.getCode(), orderStatusBaseResult.getInfo(), orderStatusBaseResult.getData());
                    }
                }

        );

    }
}

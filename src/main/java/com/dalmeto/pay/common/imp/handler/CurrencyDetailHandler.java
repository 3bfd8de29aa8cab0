/*
 * Answers a request for one currency's detail: it loads server currencies, rejects an absent code
 * with -4 and an unknown one with -1, and otherwise returns code 0 with the detail built by
 * CurrencyUtil.
 */
package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.pay.common.imp.currency.CurrencyUtil;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;

import java.util.Map;

/**
 * get currency detail by code,like format,align,symbol,etc.
 */
public class CurrencyDetailHandler {

    public static void handle(final RouterRequest routerRequest, final Callback
            callback) {
        Map<String, Object> params = routerRequest.getParams();
        Object codeObj = params.get("code");
        if (codeObj == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "code is null");
            return;
        }
        // Must run before isCodeDefined so that server-only codes are recognised; if no init
        // result is cached yet, only built-in codes pass.
        CurrencyUtil.updateCurrencyData();

        String code = codeObj.toString();
        if (!CurrencyUtil.isCodeDefined(code)) {
            CallbackProcessor.onResponse(routerRequest, callback,
                    -1, "code:" + code + " unknown");
            return;
        }

        CurrencyDetail currencyDetail = CurrencyUtil.getCurrencyDetail(code);
        CallbackProcessor.onResponse(routerRequest, callback, 0,
                "success", currencyDetail);
    }
}

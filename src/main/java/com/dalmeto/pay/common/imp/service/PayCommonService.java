/*
 * Implements the pay-common service. Currency lookup goes through CurrencyUtil, while the BFF
 * client and URL domain come straight from NetworkModule.
 */
package com.dalmeto.pay.common.imp.service;

import android.text.TextUtils;

import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.bffpay.imp.NetworkModule;
import com.dalmeto.pay.common.api.IPayCommonService;
import com.dalmeto.pay.common.imp.currency.CurrencyUtil;
import com.dalmeto.sdk.bff.BffClient;

public class PayCommonService implements IPayCommonService {

    @Override
    public CurrencyDetail getCurrencyDetail(String currencyCode) {

        // Null or empty codes return null at once, without refreshing the currency data.
        if (!TextUtils.isEmpty(currencyCode)) {
            // Refreshed first, so codes known only from the server are not reported unknown.
            CurrencyUtil.updateCurrencyData();
            // A code still undefined after the refresh also yields null, so every caller must
            // check for null.
            if (!CurrencyUtil.isCodeDefined(currencyCode)) {
                return null;
            }
            return CurrencyUtil.getCurrencyDetail(currencyCode);
        }
        return null;
    }

    @Override
    public BffClient getBffClient() {
        return NetworkModule.getBffClient();
    }

    @Override
    public String getNetworkDomain() {
        return NetworkModule.getUrlDomain();
    }
}

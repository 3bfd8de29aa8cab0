/*
 * Service, fetched through XServiceManager, that shares pay-wide helpers: currency display rules,
 * the BFF client and the network domain.
 */
package com.dalmeto.pay.common.api;

import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;

public interface IPayCommonService extends XService {

    /** How amounts in the currency are shown, or null for an unknown code. */
    CurrencyDetail getCurrencyDetail(String currencyCode);

    BffClient getBffClient();

    String getNetworkDomain();
}

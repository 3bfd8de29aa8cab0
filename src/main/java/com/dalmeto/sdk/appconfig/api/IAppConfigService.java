/*
 * Service that exposes the app config module's BFF client, network domain and CDN white key, and
 * fetches the patch list, reporting to a Callback.
 */
package com.dalmeto.sdk.appconfig.api;

import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

public interface IAppConfigService extends XService {

    BffClient getBffClient();

    String getNetworkDomain();

    String getCdnWhiteKey();

    void getPatchList(Map<String, Object> params, Callback callback);
}

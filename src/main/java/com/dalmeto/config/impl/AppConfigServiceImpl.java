/*
 * Supplies app configuration to the SDK. The BFF client and domain come from NetworkModule and the
 * CDN white key comes from a string config resource. getPatchList builds a parameter map from that
 * key, the current login and the caller's entries. It then sends an asynchronous request and
 * reports the outcome to the callback through CallbackProcessor.
 */
package com.dalmeto.config.impl;

import com.dalmeto.bffconfig.IConfigNetworkApi;
import com.dalmeto.bffconfig.NetworkModule;
import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.config.impl.util.CallbackProcessor;
import com.dalmeto.sdk.appconfig.api.Callback;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AppConfigServiceImpl implements IAppConfigService {


    @Override
    public BffClient getBffClient() {
        return NetworkModule.getBffClient();
    }

    @Override
    public String getNetworkDomain() {
        return NetworkModule.getUrlDomain();
    }

    @Override
    public String getCdnWhiteKey() {
        // Returns an empty string when the config entry is absent.
        return ResUtils.getStringConfig(Apps.getApplication(), "cdn_white_key", "");
    }

    @Override
    public void getPatchList(Map<String, Object> params, final Callback callback) {
        IConfigNetworkApi iConfigNetworkApi = NetworkModule.create(IConfigNetworkApi.class);
        final Map<String, Object> p = new HashMap<>();
        p.put("white_key", getCdnWhiteKey());

        // If the user service is not registered or nobody is logged in, the request is sent
        // without nid and token.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService != null) {
            LoginResult loginInfo = userInfoService.getLoginInfo();
            if (loginInfo != null) {
                p.put("nid", loginInfo.getNid());
                p.put("token", loginInfo.getToken());
            }
        }

        // Caller entries are added last, so they override white_key, nid or token if they use the
        // same keys.
        if (params != null && !params.isEmpty()) {
            p.putAll(params);
        }

        // enqueue returns at once, and the callback is only invoked when the response or failure
        // arrives later.
        iConfigNetworkApi.getPatchList(p).enqueue(new retrofit2.Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                // The body is null for unsuccessful HTTP responses, which are reported as code -1.
                BaseResult<Object> result = response.body();
                if (result != null) {
                    // The server's code and info are passed through as they are, so a business
                    // error code still arrives through onSuccess.
                    FacadeResult<Object> fr = new FacadeResult<>(result.getCode(), result.getInfo(), result.getData());
                    CallbackProcessor.onSuccess(callback, fr);
                } else {
                    CallbackProcessor.onError(callback, -1, "response error");
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                // Network and conversion failures reach the callback as the thrown exception.
                CallbackProcessor.onError(callback, t);
            }
        });
    }


}

/*
 * Sends the config SDK's init request and, if the server answers with code 0 and isCcr() true,
 * switches NetworkModule to a client that does not encrypt requests. The reply arrives
 * asynchronously, so calls made before it still use the default client.
 */
package com.dalmeto.bffconfig;

import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.bffconfig.bean.InitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 配置中心入口 - 初始化SDK
 */
public class BffConfigService {

    /**
     * init api
     *
     * @param serverUrl 初始化接口域名
     */
    public static void init(String serverUrl) {
        // This must come before the call below: createWithoutDoid reads STATIC_URL_DOMAIN when it
        // builds the proxy, and later create() calls reuse the same domain.
        NetworkModule.STATIC_URL_DOMAIN = serverUrl;
        NetworkModule.createWithoutDoid(IConfigNetworkApi.class).init().enqueue(
                new Callback<BaseResult<InitResult>>() {
                    @Override
                    public void onResponse(
                            Call<BaseResult<InitResult>> call,
                            Response<BaseResult<InitResult>> response) {
                        BaseResult<InitResult> result = response.body();
                        // Retrofit gives a null body for non-2xx replies. Such a reply is ignored
                        // and the default client stays in place.
                        if (result == null) {
                            return;
                        }
                        if (result.getCode() == 0 && result.getData() != null &&
                                result.getData().isCcr()) {
                            NetworkModule.setBffClient4NotEncryption();
                        }
                    }

                    // Failures are dropped without a trace. create() then keeps falling back to
                    // the default client with the null doid.
                    @Override
                    public void onFailure(Call<BaseResult<InitResult>> call, Throwable t) {
                    }
                });
    }
}

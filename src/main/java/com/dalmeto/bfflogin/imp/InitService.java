/*
 * Sends the login SDK's startup request. When the server reports code 0 with isCcr() true,
 * NetworkModule switches all later service calls to a client whose encrypt policy returns false.
 * LoginServiceManager.init calls start() after setting the domain. The switch happens in the
 * response callback, so requests made before the reply arrives still use the global client.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.imp.bean.InitResult;
import com.dalmeto.sdk.bff.annotations.ClearText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;

public class InitService {

    public static void start() {
        // The init request itself uses a freshly built client with a null doid, never the switched
        // client.
        NetworkModule.createWithoutDoid(InitNetworkApi.class).init().enqueue(
                new Callback<BaseResult<InitResult>>() {
                    @Override
                    public void onResponse(
                            Call<BaseResult<InitResult>> call,
                            Response<BaseResult<InitResult>> response) {
                        BaseResult<InitResult> result = response.body();
                        if (result == null) {
                            return;
                        }
                        // Any other code, missing data, or isCcr() false leaves NetworkModule
                        // unchanged.
                        if (result.getCode() == 0 && result.getData() != null &&
                                result.getData().isCcr()) {
                            NetworkModule.setBffClient4NotEncryption();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<InitResult>> call, Throwable t) {
                        // The failure is only printed; nothing retries the request, and the client
                        // stays unswitched.
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Retrofit interface for a POST to /v1/user/common/init, sent with no body parameters.
     */
    interface InitNetworkApi {
        @ClearText
        @POST("/v1/user/common/init")
        Call<BaseResult<InitResult>> init();
    }

}

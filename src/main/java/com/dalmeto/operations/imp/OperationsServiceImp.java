/*
 * Implements the operations service over OperationsNetApi, sending each request asynchronously
 * with enqueue on a proxy from NetworkModule.create. Both resource entry methods turn the response
 * body's code, info and data into a FacadeResult. resourceEntry hands success and failure to
 * CallbackProcessor, which serializes them to JSON for the String callback.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.operations.api.ICallback;
import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.operations.api.bean.FacadeResult;
import com.dalmeto.operations.imp.bean.BaseResult;
import com.dalmeto.operations.imp.net.OperationsNetApi;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OperationsServiceImp implements IOperationsService {

    @Override
    public void resourceEntry(String entrySceneCode, boolean onlyEffect, String openId, String zoneId, String roleId, final ICallback<String> callback) {
        // A new proxy is made on every call, so a domain or client change takes effect on the next
        // request.
        NetworkModule.create(OperationsNetApi.class).resourceEntry(entrySceneCode, onlyEffect, openId, zoneId, roleId).
            enqueue(new Callback<BaseResult<Object>>() {
                @Override
                public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                    // Retrofit's body() is null for a non-2xx response. facadeResult then stays
                    // null, and doCallback replaces it with ret -1.
                    BaseResult<Object> result = response.body();
                    FacadeResult<Object> facadeResult = null;
                    if (result != null) {
                        // Example: a body with code 0, info "ok" and data {} becomes a
                        // FacadeResult with ret 0, msg "ok" and that data.
                        facadeResult  = new FacadeResult<>(result.getCode(), result.getInfo(), result.getData());
                    }
                    CallbackProcessor.doCallback(callback, facadeResult);
                }

                @Override
                public void onFailure(Call<BaseResult<Object>> call, Throwable throwable) {
                    CallbackProcessor.doExceptionCallback(callback, throwable);
                }
            });
    }

    @Override
    public void resourceEntryV2(Map<String, Object> params, final ICallback<FacadeResult<Object>> callback) {
        // Same request and error codes as resourceEntry, answered as the FacadeResult itself.
        NetworkModule.create(OperationsNetApi.class).resourceEntryV2(params).enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> result = response.body();
                // A null body is turned into ret -1 here directly, without going through
                // CallbackProcessor.
                final FacadeResult<Object> facadeResult = result != null
                        ? new FacadeResult<>(result.getCode(), result.getInfo(), result.getData())
                        : new FacadeResult<>(-1, "the result from network is null", null);
                // The callback runs on the main thread, like the JSON callbacks of resourceEntry.
                MainThreadUtil.post(() -> callback.callback(facadeResult));
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable throwable) {
                // Starts as -1 with the throwable's message and overwrites both only in the
                // connect, unknown-host and timeout cases.
                final FacadeResult<Object> facadeResult = new FacadeResult<>(-1, throwable.getMessage(), null);
                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                    facadeResult.setRet(-12);
                    facadeResult.setMsg("network exception");
                } else if (throwable instanceof SocketTimeoutException) {
                    facadeResult.setRet(-13);
                    facadeResult.setMsg("network timeout");
                }
                MainThreadUtil.post(() -> callback.callback(facadeResult));
            }
        });
    }

    @Override
    public String getCdnWhiteKey() {
        return "";
    }
}

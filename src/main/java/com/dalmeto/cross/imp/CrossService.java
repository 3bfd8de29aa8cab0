/*
 * Implements ICrossService over a Retrofit interface built by NetworkModule. init stores the
 * default domain in a static field that NetworkModule.create also reads. sendHttpRequest joins a
 * domain and a path, decodes the JSON params into a map, picks GET or POST and enqueues the call.
 * Both the response body and any failure are converted to JSON strings through CallbackProcessor.
 */
package com.dalmeto.cross.imp;

import android.text.TextUtils;

import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.api.ICrossService;
import com.dalmeto.cross.api.bean.BaseResult;
import com.dalmeto.cross.imp.network.CrossNetworkApi;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossService implements ICrossService {

    @Override
    public void init(String urlDomain) {
        NetworkModule.STATIC_URL_DOMAIN = urlDomain;
    }

    @Override
    public void sendHttpRequest(String urlDomain, String urlName, String method, String paramsJson
            , final ICallback<String> callback) {
        // A null or empty domain falls back to the stored default. The path is appended by plain
        // concatenation with no slash handling, so domain "d/" plus name "x" gives "d/x".
        if (TextUtils.isEmpty(urlDomain)) {
            urlDomain = NetworkModule.STATIC_URL_DOMAIN + urlName;
        } else {
            urlDomain = urlDomain + urlName;
        }

        Map<String, Object> params = Gsons.convert(paramsJson, Map.class);

        CrossNetworkApi crossNetworkApi = NetworkModule.create(CrossNetworkApi.class);
        Call<BaseResult<Object>> caller;
        // Any method other than GET, compared case-insensitively, is sent as POST; this includes
        // null.
        if ("GET".equalsIgnoreCase(method)) {
            caller = crossNetworkApi.get(urlDomain, params);
        } else {
            caller = crossNetworkApi.post(urlDomain, params);
        }
        caller.enqueue(new Callback<BaseResult<Object>>() {
            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                // Retrofit returns a null body for unsuccessful HTTP responses; doCallback then
                // reports code -1 "the result from network is null".
                BaseResult<Object> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

}

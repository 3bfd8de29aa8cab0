/*
 * Retrofit routes for the config center. init is a bodiless POST whose InitResult flag tells the
 * client whether later calls may skip encryption. getPatchList posts an arbitrary form map.
 */
package com.dalmeto.bffconfig;

import com.dalmeto.bffconfig.bean.BaseResult;
import com.dalmeto.bffconfig.bean.InitResult;
import com.dalmeto.sdk.bff.annotations.ClearText;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Config-center calls. init goes out in clear text: its answer tells whether later calls may too.
 */
public interface IConfigNetworkApi {

    @ClearText
    @POST("/v1/accessories/gameconfig/init")
    Call<BaseResult<InitResult>> init();

    /**
     * Each map entry becomes one url-encoded form field. The answer's data stays an untyped
     * Object, so callers must check its shape themselves.
     */
    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/patchlist")
    Call<BaseResult<Object>> getPatchList(@FieldMap Map<String, Object> params);
}

/*
 * Retrofit service with no fixed path: the caller passes the full url, GET sends params as a query
 * string, POST sends them as a form body, and both decode into BaseResult<Object>.
 */
package com.dalmeto.cross.imp.network;

import com.dalmeto.cross.api.bean.BaseResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Any BFF path, given whole as the url.
 */
public interface CrossNetworkApi {

    @GET
    Call<BaseResult<Object>> get(@Url String url, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<BaseResult<Object>> post(@Url String url, @FieldMap Map<String, Object> params);
}

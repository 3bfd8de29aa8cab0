/*
 * One form POST that asks the server for a long connection using the user's nid and token. The
 * answer data stays an untyped Object.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface LongConnectionNetworkApi {

    @FormUrlEncoded
    @POST("/v1/user/longconnection/acquire")
    Call<BaseResult<Object>> acquire(@Field("nid") String nid, @Field("token") String token);
}

/*
 * Declares the form-encoded POST calls to the resource entry endpoint.
 */
package com.dalmeto.operations.imp.net;

import com.dalmeto.operations.imp.bean.BaseResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OperationsNetApi {

    /**
     * Sends the five values as form fields named entry_scene_code, only_effect, openid, zone_id
     * and roleid.
     */
    @FormUrlEncoded
    @POST("/v1/user/resource_entry")
    Call<BaseResult<Object>> resourceEntry(
            @Field("entry_scene_code") String entrySceneCode,
            @Field("only_effect") boolean onlyEffect,
            @Field("openid") String openId,
            @Field("zone_id") String zoneId,
            @Field("roleid") String roleId
    );

    /**
     * Posts to the same path, with every map entry sent as its own form field.
     */
    @FormUrlEncoded
    @POST("/v1/user/resource_entry")
    Call<BaseResult<Object>> resourceEntryV2(@FieldMap Map<String, Object> params);
}

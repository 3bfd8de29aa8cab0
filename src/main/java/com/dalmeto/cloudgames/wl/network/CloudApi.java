/*
 * Declares the Retrofit endpoints that the cloud-game code calls through a BFF client. The balance
 * query posts three named form fields. The other two endpoints post whatever map the caller
 * builds, and each call is returned unexecuted for the caller to enqueue.
 */
package com.dalmeto.cloudgames.wl.network;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.cloudgames.wl.bean.BitrateQualityResponse;
import com.dalmeto.cloudgames.wl.bean.CreateSessionResult;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CloudApi {
    @FormUrlEncoded
    @POST("/v1/user/cloudgame/getbalance")
    Call<BaseResult<GetBalanceResult>> getBalance(@Field("nid") String nid, @Field("token") String token, @Field("game_client_id") String gameClientId);

    /**
     * The map entries become form fields as they are, so the caller must supply every key the
     * server expects.
     */
    @FormUrlEncoded
    @POST("/v1/user/cloudgame/createsession")
    Call<BaseResult<CreateSessionResult>> createSession(@FieldMap Map<String, Object> data);

    @FormUrlEncoded
    @POST("/v1/accessories/gameconfig/entries")
    Call<BaseResult<BitrateQualityResponse>> getAllBitrates(@FieldMap Map<String, Object> data);
}

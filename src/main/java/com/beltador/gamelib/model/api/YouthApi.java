/*
 * A Retrofit declaration of the youth/checklogin form POST, answered as a YouthResult, in two
 * overloads.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.result.YouthResult;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Anti-addiction check of the legacy PSDK server.
 */
public interface YouthApi {

    @FormUrlEncoded
    @POST("youth/checklogin")
    Flowable<YouthResult> checkLogin(@Field("nid") String nid, @Field("token") String token, @Field("appid") String appId, @Field("device") String androidId);

    /**
     * Same path and fields as the overload above, plus a region field. Call this one when the
     * region must be sent.
     */
    @FormUrlEncoded
    @POST("youth/checklogin")
    Flowable<YouthResult> checkLogin(@Field("nid") String nid, @Field("token") String token, @Field("appid") String appId, @Field("device") String androidId, @Field("region") String region);
}

/*
 * Retrofit routes behind the anti-addiction calls. Each method sends its arguments as url-encoded
 * fields named in its Field annotations and returns an unexecuted Call of the shared envelope.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface AntiAddictionNetworkApi {

    /**
     * The app id travels in the field named extra, not in a field of its own name.
     */
    @FormUrlEncoded
    @POST("/v1/user/youth/realname/info")
    Call<BaseResult<YouthMsgResult>> getRealNameInfo(@Field("nid") String nid,
            @Field("token") String token, @Field("extra") String appId);

    @FormUrlEncoded
    @POST("/v1/user/youth/realname/add")
    Call<BaseResult<YouthMsgResult>> addRealNameInfo(@Field("nid") String nid,
            @Field("token") String token, @Field("real_name") String realName,
            @Field("cert_no") String certNo, @Field("extra") String appId);

    /**
     * Retrofit sends online_time and seat_type as the decimal text of the numbers, and the client
     * timestamp string as passed.
     */
    @FormUrlEncoded
    @POST("/v1/user/youth/online/report")
    Call<BaseResult<YouthMsgResult>> reportOnline(@Field("nid") String nid,
            @Field("token") String token, @Field("online_time") long onlineTime,
            @Field("seat_type") int seatType, @Field("timestamp_client") String timestamp);

    /**
     * The birthday string is sent unchecked, and the answer data stays an untyped Object.
     */
    @FormUrlEncoded
    @POST("/v1/user/youth/birthday")
    Call<BaseResult<Object>> setBirthday(@Field("nid") String nid,
            @Field("token") String token, @Field("birthday") String birthday);
}

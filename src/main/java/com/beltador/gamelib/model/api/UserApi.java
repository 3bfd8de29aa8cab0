/*
 * Retrofit declarations of three form POSTs, each answered as a Flowable of its parsed result:
 * phone auto-login by token, real-name info by nid and token, and token refresh.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.QueryRNResult;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account calls of the legacy PSDK server.
 */
public interface UserApi {

    @FormUrlEncoded
    @POST("user/phone/autologin")
    Flowable<AuthLoginResult> phoneAutoLogin(@Field("token") String token);

    @FormUrlEncoded
    @POST("user/realname/info")
    Flowable<QueryRNResult> getRealInfo(@Field("nid") String nid, @Field("token") String token);

    @FormUrlEncoded
    @POST("user/token/refresh")
    Flowable<RefreshTokenResult> refreshToken(@Field("refresh_token") String refreshToken);
}

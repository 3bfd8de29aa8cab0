/*
 * Retrofit service for token renewal. The refresh token is posted form-encoded, and the reply
 * arrives as a Flowable of RenewResult.
 */
package com.beltador.compat.login;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    @FormUrlEncoded
    @POST("user/token/renewal")
    Flowable<RenewResult> renewal(@Field("refresh_token") String refreshToken);
}

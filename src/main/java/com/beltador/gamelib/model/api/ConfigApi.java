/*
 * A Retrofit declaration of the form POST that fetches the client config. It sends appid, channel
 * and region as form fields to whatever URL the caller passes.
 */
package com.beltador.gamelib.model.api;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The client config of the legacy PSDK server, answered as {ret, msg, config}; the body is kept as
 * it came, since that text is what is saved.
 */
public interface ConfigApi {

    String CLIENT_CONFIG = "config/client";

    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> clientConfig(@Url String url, @Field("appid") int appId, @Field("channel") String channel,
                                        @Field("region") String region);
}

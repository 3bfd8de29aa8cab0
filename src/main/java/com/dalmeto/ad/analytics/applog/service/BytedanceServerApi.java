/*
 * Declares one GET call that takes its headers and query parameters as whole maps, so the caller
 * picks every name; the answer arrives as an RxJava Observable.
 */
package com.dalmeto.ad.analytics.applog.service;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Bytedance applog purchase callback, on the base url of RetrofitClient.
 */
public interface BytedanceServerApi {

    @GET("/v1/applog/purchase/callback")
    Observable<BytedanceCallbackResult> getCallback(@HeaderMap Map<String, String> headers,
                                                    @QueryMap Map<String, String> params);
}

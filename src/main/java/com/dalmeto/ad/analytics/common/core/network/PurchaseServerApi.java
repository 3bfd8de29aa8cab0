/*
 * One GET call taking headers and query parameters as maps of objects, whose values Retrofit turns
 * into text; the answer comes as an RxJava Observable.
 */
package com.dalmeto.ad.analytics.common.core.network;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Purchase attribution callback, on the base url of RetrofitClient.
 */
public interface PurchaseServerApi {

    @GET("/v1/ad/purchase/callback")
    Observable<PurchaseResult> getCallback(@HeaderMap Map<String, Object> headers,
                                           @QueryMap Map<String, Object> params);
}

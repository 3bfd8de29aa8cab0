/*
 * Builds a new Retrofit for each create call, over the OkHttpClient the given BffClient supplies,
 * with the shared GsonUtil.gson converting bodies.
 */
package com.dalmeto.sdk.bff.factories

import android.os.Handler
import android.os.Looper
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.RetrofitFactory
import com.dalmeto.sdk.bff.internal.GsonUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class DefaultRetrofitFactory : RetrofitFactory {
    /**
     * Retrofit asks call adapter factories in the order added, so a ResponseBody return type
     * reaches BffResponseAdapterFactory before BffAnyAdapterFactory.
     */
    override fun create(baseUrl: String, client: BffClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client.httpClient())
        // callbacks on the main thread, as Retrofit gives them on Android
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addCallAdapterFactory(BffResponseAdapterFactory())
        .addCallAdapterFactory(BffAnyAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
        .build()
}

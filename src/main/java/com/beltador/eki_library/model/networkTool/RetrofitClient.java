/*
 * Lazily builds one process-wide Retrofit with Gson conversion and RxJava 2 call adapters, then
 * creates service proxies from it. The base URL is read once, when the first create call happens.
 * A later change to U8SERVER_URL has no effect until the process restarts.
 */
package com.beltador.eki_library.model.networkTool;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.base.utils.ResUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the legacy PSDK server, whose address is the developer config key U8SERVER_URL.
 */
public class RetrofitClient {

    private static volatile Retrofit retrofit;

    private static Retrofit retrofit() {
        // Double-checked locking. The volatile field lets the unsynchronized first read see a
        // fully built instance. The second check stops two threads that both saw null from
        // building twice.
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    String url = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "U8SERVER_URL");
                    if (url == null || url.isEmpty()) {
                        url = "http://127.0.0.1/";
                    } else if (!url.endsWith("/")) {
                        url = url + "/";
                    }
                    retrofit = new Retrofit.Builder()
                            .baseUrl(url)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    public static <T> T create(Class<T> service) {
        return retrofit().create(service);
    }
}

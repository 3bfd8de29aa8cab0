/*
 * Supplies service proxies for feedback uploads. createBff derives a new BFF client from the login
 * module's client on every call, wraps its Retrofit factory to add an RxJava 2 call adapter so
 * interfaces can return Flowable, and targets the login module's domain. create instead goes
 * through RetrofitClient.
 */
package com.dalmeto.feedbackv2;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.factories.RetrofitFactoryWrapper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetworkModule {

    public static <T> T createBff(Class<T> service) {
        BffClient bffClient = createBffClient();
        return bffClient.create(com.dalmeto.bfflogin.imp.NetworkModule.getUrlDomain(), service);
    }

    private static BffClient createBffClient() {
        BffClient bffClient = com.dalmeto.bfflogin.imp.NetworkModule.getBffClient();
        BffClient.Builder builder = bffClient.newBuilder();
        // The wrapper builds on the base factory's Retrofit and only adds the adapter, so the rest
        // of its configuration carries over.
        builder.setRetrofitFactory(new RetrofitFactoryWrapper(builder.getRetrofitFactory()) {
            @Override
            public Retrofit create(String domain, BffClient client) {
                return super.create(domain, client).newBuilder()
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        });

        return builder.build();
    }

    public static <T> T create(Class<T> service) {
        return RetrofitClient.create(service);
    }
}

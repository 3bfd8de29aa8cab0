/*
 * Creates service proxies for STATIC_URL_DOMAIN, which is read on every call, so it needs to be
 * set before the first request. create uses the shared bffClient once setBffClient4NotEncryption
 * has built it and falls back to Bff.create otherwise. createWithoutDoid builds a new client on
 * each call.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {

    /**
     * volatile so a client built on one thread is seen by create on other threads.
     */
    private static volatile BffClient bffClient;

    public static String STATIC_URL_DOMAIN;

    static <T> T create(Class<T> service) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, service);
        } else {
            return Bff.create(STATIC_URL_DOMAIN, service);
        }
    }

    /**
     * 不带doid请求的api
     * @param service api
     */
    static <T>T createWithoutDoid(Class<T> service) {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        BffClient bffClient = builder.build();
        return bffClient.create(STATIC_URL_DOMAIN, service);
    }

    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        // Wraps the builder's current policy but answers false for every request, so no request
        // through this client is marked for encryption.
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });
        bffClient = builder.build();
    }
}

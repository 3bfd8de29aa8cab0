/*
 * Supplies API proxies for the login SDK, all bound to STATIC_URL_DOMAIN. create and getBffClient
 * use bffClient once setBffClient4NotEncryption has set it, and Bff's global client before that.
 * createWithoutDoid instead builds a client from the global one on every call.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {
    public static volatile String STATIC_URL_DOMAIN;
    private static volatile BffClient bffClient;

    public static <T> T create(Class<T> clazz) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, clazz);
        }
        // Before the switch, proxies come straight from Bff's global client.
        return Bff.create(STATIC_URL_DOMAIN, clazz);
    }

    public static BffClient getBffClient() {
        if (bffClient != null) {
            return bffClient;
        }
        return Bff.getClient();
    }

    public static <T> T createWithoutDoid(Class<T> clazz) {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        // A new client is built on every call and nothing is cached.
        return builder.build().create(STATIC_URL_DOMAIN, clazz);
    }

    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });
        // Only the encrypt policy is replaced here. The switched client keeps the doid factory
        // inherited from the global client.
        bffClient = builder.build();
    }

    public static String getUrlDomain() {
        return STATIC_URL_DOMAIN;
    }
}

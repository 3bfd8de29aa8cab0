/*
 * Builds service proxies against STATIC_URL_DOMAIN using the BFF client library. create uses the
 * client installed by setBffClient4NotEncryption when there is one, and otherwise the library's
 * default. createWithoutDoid builds a one-off client with a fixed null doid. STATIC_URL_DOMAIN is
 * read on every call, so a later change affects only proxies created afterwards.
 */
package com.dalmeto.cross.imp;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {

    /**
     * Written by CrossService.init and read by every create method here.
     */
    public static String STATIC_URL_DOMAIN;
    private static volatile BffClient bffClient;

    static <T> T create(Class<T> service) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, service);
        }
        return Bff.create(STATIC_URL_DOMAIN, service);
    }

    static <T> T createWithoutDoid(Class<T> service) {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setDoid(new FixedValueFactory(null));
        BffClient bffClient = builder.build();
        return bffClient.create(STATIC_URL_DOMAIN, service);
    }

    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });
        // Stored in the volatile field, so every later create call uses this client, whose policy
        // returns false from encrypt for every request.
        bffClient = builder.build();
    }
}

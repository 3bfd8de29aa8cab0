/*
 * Holds the base domain and two BffClient instances for the config SDK. Until
 * setBffClient4NotEncryption runs, create and getBffClient fall back to a cached copy of Bff's
 * global client whose doid factory is a FixedValueFactory holding null. After that call, both use
 * an unencrypted client built the same way. Every proxy binds STATIC_URL_DOMAIN when it is
 * created, so the domain must be assigned first.
 */
package com.dalmeto.bffconfig;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.FixedValueFactory;
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper;

import okhttp3.Request;

public class NetworkModule {

    public static String STATIC_URL_DOMAIN;

    /**
     * This is null until setBffClient4NotEncryption runs; once set, it takes precedence in create
     * and getBffClient. It is volatile so that a value written from a network callback thread is
     * visible to callers on other threads.
     */
    private static volatile BffClient bffClient;

    public static <T> T create(Class<T> clazz) {
        if (bffClient != null) {
            return bffClient.create(STATIC_URL_DOMAIN, clazz);
        } else {
            return createWithoutDoid(clazz);
        }
    }

    private static volatile BffClient defaultBffClient;

    private static BffClient createDefaultBffClient() {
        // The client is built on the first call and then reused; every later call returns the same
        // instance.
        if (defaultBffClient == null) {
            BffClient.Builder builder = Bff.getClient().newBuilder();
            // Replaces the doid factory inherited from the global client with a FixedValueFactory
            // holding null.
            builder.setDoid(new FixedValueFactory(null));

            defaultBffClient = builder.build();
        }
        return defaultBffClient;
    }

    public static <T> T createWithoutDoid(Class<T> clazz) {
        BffClient defaultBffClient = createDefaultBffClient();
        return defaultBffClient.create(STATIC_URL_DOMAIN, clazz);
    }

    public static void setBffClient4NotEncryption() {
        BffClient.Builder builder = Bff.getClient().newBuilder();
        // Wraps the builder's current policy, but encrypt answers false for every Request, so no
        // request sent through this client is encrypted.
        builder.setEncryptPolicy(new EncryptPolicyWrapper(builder.getEncryptPolicy()) {
            @Override
            public boolean encrypt(Request request) {
                return false;
            }
        });
        // Keeps the same null doid as the default client, so the switch changes only encryption.
        builder.setDoid(new FixedValueFactory(null));
        bffClient = builder.build();
    }

    /**
     * Returns whichever client create() would use at this moment.
     */
    public static BffClient getBffClient() {
        if (bffClient != null) {
            return bffClient;
        }
        return createDefaultBffClient();
    }

    public static String getUrlDomain() {
        return STATIC_URL_DOMAIN;
    }

}

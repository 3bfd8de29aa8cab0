/*
 * Lists the identifiers that can be looked up, pairing each with a string key and the Java class
 * of its value. ProviderRegistry and ProviderManager key their maps by the string.
 * DefaultDeviceInfoImpl uses the class to pick a default value.
 */
package com.dalmeto.sdk.device.info.api.provider;

/**
 * @hide
 */
public enum IdType {

    /**
     * activity id
     */
    ACTIVITY_ID("activityId", String.class),
    AD_SUB_CHANNEL_ID("adSubChannelId", String.class),
    APPSFLYER_ID("appsFlyerId", String.class),
    AD_ID("adId", String.class),
    BFF_APP_ID("bffAppId", String.class),
    BOX_ID("boxId", String.class),
    CAMP_ID("campId", String.class),
    CHANNEL_ID("channelId", String.class),
    DEVICE_ID("deviceId", String.class),
    DOID("doid", String.class),
    FIREBASE_ID("firebaseId", String.class),
    GAID("gaid", String.class),
    OAID("oaid", String.class),
    PUID("puid", String.class),
    PUSH_ID("pushId", String.class),
    REQUEST_ID("requestId", String.class),
    /**
     * SEQ_ID and SUB_PLAT_ID are the only Integer-valued ids, so DefaultDeviceInfoImpl gives them
     * 0 rather than an empty string.
     */
    SEQ_ID("seqId", Integer.class),
    SESSION_ID("sessionId", String.class),
    SUB_PLAT_ID("subPlatId", Integer.class),
    UUID("uuid", String.class),
    ANDROID_ID("androidId", String.class),
    FIRST_ACTIVE_REQUEST_ID("firstActiveRequestId", String.class),
    APP_ID("appId", String.class),
    FIRST_INS_BOX_ID("firstInsBoxId", String.class),
    FIRST_INS_FIREBASE_ID("firstInsFirebaseId", String.class),
    FIRST_INS_ANDROID_ID("firstInsAndroidId", String.class),
    FIRST_INS_OAID("firstInsOaid", String.class),
    FIRST_INS_GAID("firstInsGaid", String.class),
    FIRST_INS_APPSFLYER_ID("firstInsAppsFlyerId", String.class),
    /**
     * PACK_TIME is the only Long-valued id, so its default is 0L.
     */
    PACK_TIME("packTime", Long.class),


    ;

    /**
     * This is the key under which the registry and the provider pool store this type. The keys are
     * distinct across constants, so each type maps to exactly one provider class and one pooled
     * instance.
     */
    private String type;
    /**
     * This is the runtime class the id is expected to have. getIdByType casts to the caller's type
     * unchecked, so a provider for this type must return an instance of this class.
     */
    private Class<?> returnType;

    IdType(String type, Class<?> returnType) {
        this.type = type;
        this.returnType = returnType;
    }

    public String getType() {
        return this.type;
    }

    public Class<?> getReturnType() {
        return this.returnType;
    }

}

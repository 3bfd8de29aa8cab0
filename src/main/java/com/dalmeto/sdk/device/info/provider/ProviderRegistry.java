/*
 * A static table from an IdType's key to the provider class that serves it. The static block fills
 * the table when the class is first used. ProviderManager reads it whole during initialize, to
 * create the eager providers, and by type in getProviderByType, to create one provider on demand.
 */
package com.dalmeto.sdk.device.info.provider;

import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.impl.ADIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.ADSubChannelIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.AFUidProvider;
import com.dalmeto.sdk.device.info.provider.impl.ActivityIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.AndroidIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.AppIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.BffAppIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.BoxIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.CampIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.ChannelIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.DeviceIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.DoidProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirebaseIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstActiveRequestIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsAndroidIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsAppsFlyerIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsBoxIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsFirebaseIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsGaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.FirstInsOaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.GaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.OaidProvider;
import com.dalmeto.sdk.device.info.provider.impl.PUidProvider;
import com.dalmeto.sdk.device.info.provider.impl.PackTimeProvider;
import com.dalmeto.sdk.device.info.provider.impl.PushIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.RequestIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.SeqIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.SessionIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.SubPlatIdProvider;
import com.dalmeto.sdk.device.info.provider.impl.UuidProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 */
public class ProviderRegistry {

    /**
     * Keys are IdType strings and values are provider classes, which ProviderManager instantiates
     * reflectively through a no-argument constructor. The map is a plain HashMap with no
     * synchronization of its own.
     */
    private static Map<String, Class<? extends IProvider>> sClassRegistry = new HashMap<>();

    static {
        // Each of the 30 IdType constants is registered here exactly once. getProviderClass can
        // therefore fail only for a constant added to IdType without a matching register call.
        register(IdType.ACTIVITY_ID, ActivityIdProvider.class);
        register(IdType.AD_SUB_CHANNEL_ID, ADSubChannelIdProvider.class);
        register(IdType.APPSFLYER_ID, AFUidProvider.class);
        register(IdType.AD_ID, ADIdProvider.class);
        register(IdType.BFF_APP_ID, BffAppIdProvider.class);
        register(IdType.BOX_ID, BoxIdProvider.class);
        register(IdType.CAMP_ID, CampIdProvider.class);
        register(IdType.CHANNEL_ID, ChannelIdProvider.class);
        register(IdType.DEVICE_ID, DeviceIdProvider.class);
        register(IdType.DOID, DoidProvider.class);
        register(IdType.FIREBASE_ID, FirebaseIdProvider.class);
        register(IdType.GAID, GaidProvider.class);
        register(IdType.OAID, OaidProvider.class);
        register(IdType.PUID, PUidProvider.class);
        register(IdType.PUSH_ID, PushIdProvider.class);
        register(IdType.REQUEST_ID, RequestIdProvider.class);
        register(IdType.SEQ_ID, SeqIdProvider.class);
        register(IdType.SESSION_ID, SessionIdProvider.class);
        register(IdType.SUB_PLAT_ID, SubPlatIdProvider.class);
        register(IdType.UUID, UuidProvider.class);
        register(IdType.ANDROID_ID, AndroidIdProvider.class);
        register(IdType.FIRST_ACTIVE_REQUEST_ID, FirstActiveRequestIdProvider.class);
        register(IdType.APP_ID, AppIdProvider.class);

        // Like every entry above, these classes are created eagerly in ProviderManager.initialize
        // unless they carry LazyLoad.
        register(IdType.FIRST_INS_BOX_ID, FirstInsBoxIdProvider.class);
        register(IdType.FIRST_INS_FIREBASE_ID, FirstInsFirebaseIdProvider.class);
        register(IdType.FIRST_INS_ANDROID_ID, FirstInsAndroidIdProvider.class);
        register(IdType.FIRST_INS_GAID, FirstInsGaidProvider.class);
        register(IdType.FIRST_INS_OAID, FirstInsOaidProvider.class);
        register(IdType.FIRST_INS_APPSFLYER_ID, FirstInsAppsFlyerIdProvider.class);
        register(IdType.PACK_TIME, PackTimeProvider.class);
    }

    /*
        标准访问权限要求类声明为 public，内部类声明为 static，
        且与它的外部类具有相同的访问权限。
     */
    public static void register(IdType type, Class<? extends IProvider> clazz) {
        // A second call for the same type replaces the earlier class. A provider already pooled in
        // ProviderManager keeps its old instance, because the pool is checked before the registry.
        sClassRegistry.put(type.getType(), clazz);
    }

    /**
     * This returns the backing map itself, not a copy. A later register call is visible to any
     * holder of the map, including code iterating over it.
     */
    public static Map<String, Class<? extends IProvider>> getProviderMap() {
        return sClassRegistry;
    }

    /**
     * ProviderManager.getProviderByType reaches this only when the type is not yet pooled.
     */
    public static Class<? extends IProvider> getProviderClass(IdType type) {
        String key = type.getType();
        // A missing key means the type was never registered. This throws instead of returning
        // null, so the caller never attempts a reflective newInstance on a null class.
        if (!sClassRegistry.containsKey(key)) {
            throw new IllegalStateException(type + ": You must call the ProviderRegistry.register()");
        }
        return sClassRegistry.get(key);
    }
}

/*
 * Passes device identifiers to listeners as key and value strings. The single instance is built
 * when the class is first initialized, and its constructor subscribes to six identifier types on
 * the device info object. Each value that object reports is turned into a string and sent through
 * dispatch under one of the TYPE_ keys. Nothing is stored, so a listener added with register only
 * receives values dispatched after it joins.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 管理一些特殊的ID值
 */
@Deprecated
public class TLogIdManager {

    private static final TLogIdManager INSTANCE = new TLogIdManager();
    /**
     * OAID
     */
    public static final String TYPE_OAID = "oaid";
    /**
     * GAID
     */
    public static final String TYPE_GAID = "gaid";
    /**
     * idfa
     */
    public static final String TYPE_IDFA = "idfa";
    /**
     * caid
     */
    public static final String TYPE_CAID = "caid";
    /**
     * android id
     */
    public static final String TYPE_ANDROID = "android";
    /**
     * firebase id
     */
    public static final String TYPE_FIREBASE = "firebase";
    /**
     * appsflyer id
     */
    public static final String TYPE_APPSFLYER = "appsflyer";
    /**
     * Box id
     */
    public static final String TYPE_BOX = "box";

    private final ConcurrentLinkedQueue<IdDispatcher> queue = new ConcurrentLinkedQueue<>();

    private TLogIdManager() {
        // Only six types are subscribed here, so TYPE_IDFA and TYPE_CAID get no callback from this
        // constructor. Each callback passes v through String.valueOf, so a null value arrives as
        // the text "null".
        final IDeviceInfo info = DeviceManager.getDeviceInfo();

        info.register(IdType.OAID, v -> dispatch(TYPE_OAID, String.valueOf(v)));
        info.register(IdType.GAID, v -> dispatch(TYPE_GAID, String.valueOf(v)));
        info.register(IdType.APPSFLYER_ID, v -> dispatch(TYPE_APPSFLYER, String.valueOf(v)));
        info.register(IdType.FIREBASE_ID, v -> dispatch(TYPE_FIREBASE, String.valueOf(v)));
        info.register(IdType.BOX_ID, v -> dispatch(TYPE_BOX, String.valueOf(v)));
        info.register(IdType.ANDROID_ID, v -> dispatch(TYPE_ANDROID, String.valueOf(v)));
    }

    public static TLogIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The queue keeps duplicates. A dispatcher added twice gets every pair twice, and each
     * unregister call removes one copy.
     */
    public void register(IdDispatcher dispatcher) {
        queue.add(dispatcher);
    }

    public void unregister(IdDispatcher dispatcher) {
        queue.remove(dispatcher);
    }

    /**
     * Synchronized, so callbacks from different threads hand over one pair at a time. The queue's
     * iterator is weakly consistent: registering or unregistering during the loop does not throw,
     * but a listener changed mid-loop may or may not see this pair.
     */
    public synchronized void dispatch(String key, String id) {
        PGLog.i(String.format("TLogIdManager dispatch: %s = %s", key, id));
        for (IdDispatcher dispatcher : queue) {
            dispatcher.onIdReceived(key, id);
        }
    }

    public interface IdDispatcher {
        void onIdReceived(String key, String id);
    }
}

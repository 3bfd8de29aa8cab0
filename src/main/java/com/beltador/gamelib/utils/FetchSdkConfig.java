package com.beltador.gamelib.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the legacy client-config fetch.
 */
public class FetchSdkConfig {

    public enum Status {
        /** fetch started */
        FETCH,
        /** waiting to retry; data is the cache or the error */
        CD,
        SUCCESS,
        FAILED,
        FINISH,
        /** the raw config: Object[]{String json, Boolean fromCache} */
        ORIGIN
    }

    public interface OnFetchListener {

        void onEvent(Status status, Object data);
    }

    private static final List<OnFetchListener> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(OnFetchListener listener) {
        listeners.add(listener);
    }
}

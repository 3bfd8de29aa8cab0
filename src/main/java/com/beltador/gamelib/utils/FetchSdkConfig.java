/*
 * Fetches the client config over Retrofit and reports its progress to listeners as Status events
 * carrying a data object. Listeners come from addListener and, once per process on the first
 * fetch, from XInterfaceManager. Both kinds sit in one copy-on-write list that notify walks on
 * whatever thread raises the event. A good answer is saved in PCPrefer before ORIGIN, SUCCESS and
 * FINISH are sent, so listeners can read it back during those events.
 */
package com.beltador.gamelib.utils;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.entities.ConfigResultCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.model.api.ConfigApi;
import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.sdk.log.XLog;
import com.dalmeto.sdk.util.ProcessUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The legacy client-config fetch and its listeners.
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

    /**
     * Copy-on-write lets listeners be added while notify iterates, without
     * ConcurrentModificationException. A listener added twice hears every event twice.
     */
    private static final List<OnFetchListener> listeners = new CopyOnWriteArrayList<>();

    /** Whether the listeners listed for XInterfaceManager were added. */
    private static final AtomicBoolean listed = new AtomicBoolean();

    public static void addListener(OnFetchListener listener) {
        listeners.add(listener);
    }

    /**
     * Fetches the client config from the legacy server and saves an answer of ret 0 under
     * {@link PCPrefer#CLIENT_CONFIG}; the SDK log is written to its file when the config's
     * createLogFile is 1. The listeners hear FETCH, then ORIGIN, SUCCESS and FINISH with the config,
     * or FAILED and FINISH with the error.
     */
    public static void fetch() {
        // compareAndSet makes the XInterfaceManager lookup run once, even when fetch is called
        // from several threads at the same time.
        if (listed.compareAndSet(false, true)) {
            listeners.addAll(XInterfaceManager.getInstances(OnFetchListener.class));
        }
        notify(Status.FETCH, null);
        DALREMEX sdk = DALREMEX.getInstance();
        String server = sdk.getServer();
        // With no server the bare path is used. Otherwise a slash is added only when missing, so
        // the servers "s" and "s/" both give "s/" followed by ConfigApi.CLIENT_CONFIG.
        String url = server == null ? ConfigApi.CLIENT_CONFIG
                : (server.endsWith("/") ? server : server + "/") + ConfigApi.CLIENT_CONFIG;
        SimpleRequestPoster.commit(RetrofitClient.create(ConfigApi.class)
                        .clientConfig(url, sdk.getAppId(), sdk.getChannel(), sdk.getRegion()),
                body -> {
                    String json = body.string();
                    ConfigResultCompat result = JSON.parseObject(json, ConfigResultCompat.class);
                    // A body that parses to null or reports failure becomes an
                    // IllegalStateException carrying the raw json. Listeners then see FAILED and
                    // FINISH exactly as for a network error.
                    if (result == null || !result.isSuccess()) {
                        fail(new IllegalStateException("client config: " + json));
                        return;
                    }
                    PCPrefer.setString(PCPrefer.CLIENT_CONFIG, json);
                    // Any createLogFile other than 1 passes null as the directory. Mode 0 is
                    // Context.MODE_PRIVATE.
                    XLog.setLogFile(sdk.getServerConfig().getCreateLogFile() == 1
                            ? sdk.getApplication().getDir("sdk_logcat", 0) : null, ProcessUtil.getProcessName());
                    PGLog.d("client config: " + json);
                    // fromCache is always false here, because this path only handles a fresh
                    // network answer.
                    notify(Status.ORIGIN, new Object[]{json, false});
                    notify(Status.SUCCESS, result.getConfig());
                    notify(Status.FINISH, result.getConfig());
                },
                FetchSdkConfig::fail);
    }

    /**
     * Shared by the parse failure and the network failure callback, so both raise the same
     * FAILED-then-FINISH pair with the throwable as data.
     */
    private static void fail(Throwable e) {
        PGLog.e("client config", e);
        notify(Status.FAILED, e);
        notify(Status.FINISH, e);
    }

    /**
     * Listeners run in list order on the calling thread. An exception from one of them keeps the
     * rest from hearing that event and propagates out of notify.
     */
    private static void notify(Status status, Object data) {
        for (OnFetchListener listener : listeners) {
            listener.onEvent(status, data);
        }
    }
}

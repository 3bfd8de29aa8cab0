/*
 * Singleton state of the legacy SDK, and the single path by which results reach the game. For app
 * id, channel, sub platform, region and server, the getters prefer the init parameters over
 * XConfig. Reads before init are not blocked; they just fall back. sendCB2Unity lets PCRouter's
 * interceptors swallow a result before wrapping it for the current InteractiveListener. The
 * activity is held weakly, and lifecycle listeners sit in a copy-on-write list, so a callback may
 * add or remove listeners while the list is being iterated.
 */
package com.beltador.gamelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.callback.InteractiveListener;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.UiConfigEntity;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.router.interceptor.RouterInterceptor;
import com.dalmeto.sdk.adapter.SdkAdaptRouter;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.XConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The legacy PSDK core: current activity, init parameters, lifecycle listeners, and the channel
 * that carries results to the game.
 */
public class DALREMEX {

    private static final DALREMEX INSTANCE = new DALREMEX();

    private static final String API_INIT = "papersdk://api/game/init";

    /**
     * Receives every result sent to the game as {"url", "content"}. Until another listener is set,
     * results go to {@link SdkAdaptRouter}, which answers the waiting XSdk request or pushes them
     * to the game callback.
     */
    private InteractiveListener listener = new SdkAdaptRouter();

    /**
     * Copy-on-write, so iterating the list while a listener adds or removes itself neither throws
     * nor skips entries.
     */
    private final List<ActivityLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();

    /**
     * A weak reference lets a destroyed activity be collected, so getActivity can return null even
     * after setActivity was given a live activity.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * volatile because init and the getters may run on different threads. The object is only ever
     * replaced whole, so readers see either the old object or the new one.
     */
    private volatile JSONObject initParams = new JSONObject();

    /**
     * volatile so isInitialized on any thread sees the flag once init returns; nothing in this
     * class resets it.
     */
    private volatile boolean initialized;

    private UiConfigEntity uiConfigEntity;

    public static DALREMEX getInstance() {
        return INSTANCE;
    }

    public static String version() {
        return BuildConfig.SDK_VERSION;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Application getApplication() {
        return Apps.getApplication();
    }

    public Context getContext() {
        // Falls back to the application when no activity was set or it has been collected.
        Activity a = getActivity();
        return a != null ? a : getApplication();
    }

    /**
     * Keeps the parameters of papersdk://api/game/init; values given there take precedence over the
     * developer config.
     */
    public void init(String params) {
        // fastjson parses null or empty params to null. An empty object is then kept, so the
        // getters never call into a null. initialized is set even in that case.
        JSONObject json = JSON.parseObject(params);
        initParams = json != null ? json : new JSONObject();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDebugMode() {
        return AppUtil.isDebugMode();
    }

    public int getAppId() {
        // fastjson's getInteger also converts a numeric string such as "1001". A missing key falls
        // back to AppUtil.
        Integer appId = initParams.getInteger("appId");
        return appId != null ? appId : AppUtil.getAppId();
    }

    public String getChannel() {
        String channel = initParams.getString("channel");
        if (channel == null) {
            channel = XConfig.INSTANCE.get("U8_Channel");
        }
        // An empty string, not null, means no channel. Surrounding whitespace is trimmed, so " 12
        // " yields "12".
        return channel != null ? channel.trim() : "";
    }

    public int getChannelInt() {
        try {
            // Empty and non-numeric channels both give 0, since "" and "abc" each throw
            // NumberFormatException.
            return Integer.parseInt(getChannel());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSubPlatId() {
        String subPlatId = initParams.getString("subPlatId");
        if (subPlatId == null) {
            subPlatId = XConfig.INSTANCE.get("U8_Sub_Channel");
        }
        return subPlatId != null ? subPlatId.trim() : "";
    }

    public int getSubPlatId2() {
        try {
            // Same rule as getChannelInt: "7" gives 7, while "" or "x7" gives 0.
            return Integer.parseInt(getSubPlatId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getRegion() {
        String region = initParams.getString("region");
        if (region == null) {
            region = XConfig.INSTANCE.getRegion();
        }
        // Unlike channel and sub platform, the region is not trimmed.
        return region != null ? region : "";
    }

    /**
     * The legacy server of the init parameters ("server"); the developer config's U8SERVER_URL
     * when not given.
     */
    public String getServer() {
        String server = initParams.getString("server");
        // Unlike the other getters, there is no empty-string fallback here, so the result is
        // whatever XConfig returns when no server was given.
        return server != null ? server : XConfig.INSTANCE.get("U8SERVER_URL");
    }

    /**
     * The app id joined with the region ("1001_cn"); only the app id when there is no region.
     */
    public String getAssembledRegion() {
        String region = getRegion();
        // An empty region from either source counts as none, because getRegion turns null into "".
        return region.isEmpty() ? String.valueOf(getAppId()) : getAppId() + "_" + region;
    }

    public boolean getOversea() {
        return XConfig.INSTANCE.getOversea();
    }

    public ServerConfig getServerConfig() {
        return DALREMEXCompat.getServerConfig();
    }

    public void setUiConfigEntity(UiConfigEntity uiConfigEntity) {
        this.uiConfigEntity = uiConfigEntity;
    }

    /**
     * synchronized pairs with the block in sendCB2Unity, so a listener set on one thread is seen
     * by the next send on another.
     */
    public synchronized void setListener(InteractiveListener listener) {
        this.listener = listener;
    }

    public void addActivityLifeCycleListener(ActivityLifecycleListener l) {
        lifecycleListeners.add(l);
    }

    public void removeActivityLifeCycleListener(ActivityLifecycleListener l) {
        lifecycleListeners.remove(l);
    }

    /**
     * The listeners the activity callbacks are passed to (SdkActivityCallback).
     */
    public List<ActivityLifecycleListener> getActivityLifeCycleListeners() {
        // Returns the live list rather than a copy, so callers iterate exactly the listeners that
        // add and remove act on.
        return lifecycleListeners;
    }

    /**
     * Result of the legacy init, sent like any route result.
     */
    public void initCallback(int ret, String msg) {
        // BaseResult turns ret and msg into the content JSON, and the game receives it under
        // API_INIT.
        sendCB2Unity(API_INIT, new BaseResult(ret, msg));
    }

    public void sendCB2Unity(String router, BaseResult result) {
        sendCB2Unity(router, result.toJSONString());
    }

    /**
     * Sends {"url": router, "content": content} to the listener, unless a router interceptor keeps
     * the result back. content is a JSON object string with at least an integer "ret".
     */
    public void sendCB2Unity(String router, String content) {
        // Interceptors are asked in registration order. The first one that returns true drops the
        // result, and later ones are not asked.
        for (RouterInterceptor interceptor : PCRouter.getInterceptors()) {
            if (interceptor.intercept(router, content)) {
                return;
            }
        }
        // true keeps insertion order, so "url" is written before "content".
        JSONObject message = new JSONObject(true);
        message.put("url", router);
        // content goes in as a string, so the message carries it JSON-escaped inside "content"
        // rather than as a nested object.
        message.put("content", content);
        InteractiveListener l;
        // Only the read is locked. onResult runs outside the lock, so a slow or re-entrant
        // listener cannot block setListener.
        synchronized (this) {
            l = listener;
        }
        // There is no null check, so setListener must always be given a non-null listener.
        l.onResult(message.toJSONString());
    }
}

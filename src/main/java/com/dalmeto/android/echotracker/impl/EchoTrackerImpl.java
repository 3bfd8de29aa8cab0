/*
 * Turns each call into a JSON event holding the name, local time, epoch millis, app version,
 * package name and encryption flag, and hands it to one daemon thread. That thread runs every
 * queue change and every post, so the per-channel lists need no lock. track copies the properties
 * and drops keys on the channel's disabled-property list, while trackLegacy puts the raw text
 * under log in the legacy channel. enqueue then drops events of a disabled SDK or a disabled name
 * before queueing them.
 */
package com.dalmeto.android.echotracker.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.base.utils.ResUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Queues events per channel and posts them as one JSON batch to the channel's server url: at once
 * for INSTANT events, otherwise when flushBatchSize events are waiting or every flushInterval.
 * A channel that was never initialized uses the url of the developer config key
 * ECHO_TRACKER_SERVER_URL; without any url its events are dropped. A failed post keeps the events for the next flush.
 */
public class EchoTrackerImpl implements IEchoTracker {

    private static final String TAG = "EchoTracker";
    private static final String LEGACY_CHANNEL = "legacy";
    private static final String KEY_SERVER_URL = "ECHO_TRACKER_SERVER_URL";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context mContext;
    /**
     * One Config per channel, created by config on first use and later updated by initialize.
     */
    private final Map<String, Config> mConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> mQueues = new ConcurrentHashMap<>();
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * One thread runs all tasks in submission order, so events are queued in the order they were
     * tracked; as a daemon, the thread does not keep the process alive.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public EchoTrackerImpl(Context context) {
        mContext = context;
    }

    @Override
    public void initialize(String channel, Config config) {
        Config current = config(channel);
        current.updateConfig(config);
        // The first flush comes one interval after this call. Because the delay is fixed, a 2 s
        // post with a 15000 ms interval starts the next flush 17 s after the last one began.
        mExecutor.scheduleWithFixedDelay(() -> flush(channel), current.getFlushInterval(),
                current.getFlushInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void track(String eventName, TrackParams params) {
        mExecutor.execute(() -> {
            try {
                JSONObject event = newEvent(eventName, params.isEncryption());
                // Rebuilt from its text, so removing keys below leaves the caller's object
                // untouched.
                JSONObject properties = params.getProperties() == null
                        ? new JSONObject() : new JSONObject(params.getProperties().toString());
                Config config = config(params.getChannel());
                List<String> disabled = config.getDisablePropertyList();
                if (disabled != null) {
                    for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                        // Keys are lowercased before the lookup, so only lowercase list entries
                        // match; a key DeviceId is removed when the list holds deviceid.
                        if (disabled.contains(it.next().toLowerCase())) {
                            it.remove();
                        }
                    }
                }
                event.put("properties", properties);
                enqueue(params.getChannel(), eventName, event, params.getEventType());
            } catch (Exception e) {
                Log.w(TAG, "track " + eventName, e);
            }
        });
    }

    @Override
    public void trackLegacy(String eventName, LegacyParams params) {
        mExecutor.execute(() -> {
            try {
                JSONObject event = newEvent(eventName, params.isEncryption());
                // Null properties still give a log key, which holds an empty string.
                event.put("log", params.getProperties() == null ? "" : params.getProperties());
                enqueue(LEGACY_CHANNEL, eventName, event, params.getEventType());
            } catch (Exception e) {
                Log.w(TAG, "trackLegacy " + eventName, e);
            }
        });
    }

    /**
     * Called from the caller's thread by initialize and from the tracker thread everywhere else.
     */
    private Config config(String channel) {
        Config config = mConfigs.get(channel);
        if (config == null) {
            config = new Config(ResUtils.getStringConfig(mContext, KEY_SERVER_URL));
            mConfigs.put(channel, config);
        }
        return config;
    }

    private JSONObject newEvent(String eventName, boolean encryption) throws Exception {
        JSONObject event = new JSONObject();
        event.put("event", eventName);
        event.put("time", SystemUtils.currentTime());
        // time is formatted local clock text, while timestamp is epoch milliseconds.
        event.put("timestamp", System.currentTimeMillis());
        event.put("appversion", AppUtils.getVersionName(mContext));
        event.put("packagename", mContext.getPackageName());
        event.put("encryption", encryption);
        return event;
    }

    /**
     * Runs on the tracker thread.
     */
    private void enqueue(String channel, String eventName, JSONObject event, EventType type) {
        Config config = config(channel);
        // Dropped, not held back, so events tracked while the SDK is disabled are lost even if it
        // is enabled later.
        if (config.isDisableSDK()) {
            return;
        }
        List<String> disabled = config.getDisableEventList();
        if (disabled != null && disabled.contains(eventName.toLowerCase())) {
            return;
        }
        if (config.isEnableLog()) {
            Log.d(TAG, channel + ": " + event);
        }
        List<JSONObject> queue = mQueues.get(channel);
        if (queue == null) {
            queue = new ArrayList<>();
            mQueues.put(channel, queue);
        }
        queue.add(event);
        // With a batch size of 10, the tenth queued event triggers the post; an INSTANT event
        // posts at once together with all events queued before it.
        if (type == EventType.INSTANT || queue.size() >= config.getFlushBatchSize()) {
            flush(channel);
        }
    }

    /**
     * Runs on the tracker thread.
     */
    private void flush(String channel) {
        List<JSONObject> queue = mQueues.get(channel);
        String url = config(channel).getServerUrl();
        if (queue == null || queue.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // No server for this channel: the events cannot go anywhere.
            queue.clear();
            return;
        }
        List<JSONObject> batch = new ArrayList<>(queue);
        queue.clear();
        try {
            JSONObject body = new JSONObject();
            body.put("channel", channel);
            body.put("events", new JSONArray(batch));
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(body.toString(), JSON)).build();
            // The post blocks this thread, so track tasks submitted meanwhile wait until it ends.
            try (Response response = mClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("http " + response.code());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "flush " + channel + " failed, kept " + batch.size() + " events", e);
            // Put back at the front, so the failed batch keeps its place ahead of events queued
            // after it.
            queue.addAll(0, batch);
        }
    }
}

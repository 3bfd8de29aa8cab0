/*
 * Holds a duplex socket's URL, extra headers, heartbeat interval and connect timeout. All fields
 * are final and set once in the constructor.
 */
package com.dalmeto.psdk.socket.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection settings of a duplex socket; durations in ms.
 */
public class Settings {
    private final String connectUrl;
    private final Map<String, String> headers = new HashMap<>();
    private final long heartBeatInterval;
    private final long connectTimeout;

    public Settings(String connectUrl, Map<String, String> headers, long heartBeatInterval, long connectTimeout) {
        this.connectUrl = connectUrl;
        // A null map leaves the headers empty. The given entries are copied, so later changes to
        // the caller's map do not reach these settings.
        if (headers != null) {
            this.headers.putAll(headers);
        }
        this.heartBeatInterval = heartBeatInterval;
        this.connectTimeout = connectTimeout;
    }

    public String getConnectUrl() {
        return connectUrl;
    }

    /**
     * Returns the internal map itself, so a change made through it changes these settings.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getHeartBeatInterval() {
        return heartBeatInterval;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }
}

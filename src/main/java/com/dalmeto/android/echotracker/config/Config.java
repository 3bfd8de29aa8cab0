/*
 * Mutable, serializable tracker settings with fluent setters that return this. Three setters raise
 * values below a lower bound: batch size to at least 20, flush interval to at least 5000 and cache
 * size to at least 16 MiB. The disable-event and disable-property lists are stored as given and
 * read back through CollectionUtils.toLowerCase. updateConfig copies another instance through the
 * same setters, so the bounds apply again.
 */
package com.dalmeto.android.echotracker.config;

import com.dalmeto.android.echotracker.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable {

    /**
     * Public default batch size of 50, which is above the 20 minimum.
     */
    public static final int DEFAULT_FLUSH_BATCH_SIZE = 50;
    private static final int MIN_FLUSH_BATCH_SIZE = 20;
    /**
     * 16 * 1024 * 1024 = 16,777,216 bytes, the smallest cache size setMaxCacheSize keeps.
     */
    private static final long MIN_CACHE_SIZE = 16 * 1024 * 1024;

    private String serverUrl;
    private boolean disableSDK = false;
    private int flushBatchSize = DEFAULT_FLUSH_BATCH_SIZE;
    /**
     * Default of 15000. setFlushInterval will not store less than 5000.
     */
    private long flushInterval = 15000;
    /**
     * Default of 32 MiB, that is 33,554,432.
     */
    private long maxCacheSize = 32 * 1024 * 1024;
    private boolean enableEncrypt = false;
    // all network types allowed by default
    private int networkTypePolicy = 255;
    /**
     * Stored as given and may be null. Only the first two lists are lowercased when read.
     */
    private List<String> disableEventList;
    private List<String> disablePropertyList;
    private List<String> eliminateEventList;
    private boolean enableLog = false;

    public Config() {
    }

    public Config(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Config setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    public boolean isDisableSDK() {
        return disableSDK;
    }

    public Config setDisableSDK(boolean disableSDK) {
        this.disableSDK = disableSDK;
        return this;
    }

    public int getFlushBatchSize() {
        return flushBatchSize;
    }

    public Config setFlushBatchSize(int flushBatchSize) {
        // Only raises the value. For example, 10 becomes 20 and 100 stays 100.
        this.flushBatchSize = Math.max(MIN_FLUSH_BATCH_SIZE, flushBatchSize);
        return this;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public Config setFlushInterval(long flushInterval) {
        // For example, 1000 becomes 5000 and 20000 stays 20000.
        this.flushInterval = Math.max(5000, flushInterval);
        return this;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public Config setMaxCacheSize(long maxCacheSize) {
        // For example, 1 MiB becomes 16 MiB and 64 MiB stays 64 MiB.
        this.maxCacheSize = Math.max(MIN_CACHE_SIZE, maxCacheSize);
        return this;
    }

    public int getNetworkTypePolicy() {
        return networkTypePolicy;
    }

    /**
     * Any int is accepted unchanged, and no range check is made.
     */
    public Config setNetworkTypePolicy(int networkTypePolicy) {
        this.networkTypePolicy = networkTypePolicy;
        return this;
    }

    public List<String> getDisableEventList() {
        // Lowercasing runs on every read. The stored list keeps the case it was given.
        return CollectionUtils.toLowerCase(disableEventList);
    }

    public Config setDisableEventList(List<String> disableEventList) {
        this.disableEventList = disableEventList;
        return this;
    }

    public List<String> getDisablePropertyList() {
        return CollectionUtils.toLowerCase(disablePropertyList);
    }

    public Config setDisablePropertyList(List<String> disablePropertyList) {
        this.disablePropertyList = disablePropertyList;
        return this;
    }

    public List<String> getEliminateEventList() {
        // Unlike the two list getters above, this one returns the stored list without lowercasing
        // it.
        return eliminateEventList;
    }

    public Config setEliminateEventList(List<String> eliminateEventList) {
        this.eliminateEventList = eliminateEventList;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public Config setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    /**
     * newConfig must not be null. Values pass through the setters, so a batch size, interval or
     * cache size below its minimum is raised. The lists are shared by reference with newConfig,
     * not copied.
     */
    public void updateConfig(Config newConfig) {
        setServerUrl(newConfig.serverUrl)
                .setDisableSDK(newConfig.isDisableSDK())
                .setEnableLog(newConfig.enableLog)
                .setFlushBatchSize(newConfig.flushBatchSize)
                .setFlushInterval(newConfig.flushInterval)
                .setMaxCacheSize(newConfig.getMaxCacheSize())
                .setNetworkTypePolicy(newConfig.networkTypePolicy)
                .setDisableEventList(newConfig.disableEventList)
                .setDisablePropertyList(newConfig.disablePropertyList)
                .setEliminateEventList(newConfig.eliminateEventList);
    }
}

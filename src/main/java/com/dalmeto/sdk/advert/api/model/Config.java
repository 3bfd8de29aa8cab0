/*
 * Advert settings whose latency, retry count and enabled flag persist across runs. Builder
 * collects values and records each one set through a setter in a JSON object. build constructs the
 * Config and then saves that JSON under one preferences key. The constructor reads the saved JSON
 * first and prefers saved values over the builder's, using builder fields only for missing keys.
 * baseUrl is never saved.
 */
package com.dalmeto.sdk.advert.api.model;

import com.dalmeto.sdk.advert.api.util.JSON;
import com.dalmeto.sdk.advert.api.util.SharedPreferUtils;

import org.json.JSONObject;

public class Config {

    private static final String KEY_CONFIG = "config";
    private static final String KEY_MAXIMUM_LATENCY = "maximumLatency";
    private static final String KEY_MAX_RETRY_COUNT = "maxRetryCount";
    private static final String KEY_ENABLED = "enabled";

    // clamped to 5-25
    public static final int DEFAULT_MAXIMUM_LATENCY = 15;

    private static final int MIN_LATENCY = 5;
    private static final int MAX_LATENCY = 25;

    public static final int DEFAULT_MAX_RETRY_COUNT = 5;

    private int maximumLatency;
    private int maxRetryCount;
    private boolean enabled;
    private String baseUrl;

    public int getMaximumLatency() {
        return maximumLatency;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Saved values win over this build's values: with 20 saved and setMaximumLatency(10), this
     * Config gets 20, then build saves 10, so the next Config built reads 10.
     */
    private Config(Builder builder) {
        JSONObject jsonObject = JSON.toJSONObject(SharedPreferUtils.getString(KEY_CONFIG, ""));
        this.maximumLatency = JSON.getInt(jsonObject, KEY_MAXIMUM_LATENCY, builder.maximumLatency);
        this.maxRetryCount = JSON.getInt(jsonObject, KEY_MAX_RETRY_COUNT, builder.maxRetryCount);
        this.enabled = JSON.getBoolean(jsonObject, KEY_ENABLED, builder.enabled);
        this.baseUrl = builder.baseUrl;
    }

    public static class Builder {

        private int maximumLatency = Config.DEFAULT_MAXIMUM_LATENCY;
        private int maxRetryCount = Config.DEFAULT_MAX_RETRY_COUNT;
        private boolean enabled = true;
        private String baseUrl;

        /**
         * Holds only the keys passed through setters, so untouched defaults are never written.
         */
        private JSONObject persistence = new JSONObject();

        public Builder setMaximumLatency(int maximumLatency) {
            // For example 3 becomes 5 and 30 becomes 25, and the clamped value is also the one
            // persisted.
            if (maximumLatency < MIN_LATENCY) {
                maximumLatency = MIN_LATENCY;
            } else if (maximumLatency > MAX_LATENCY) {
                maximumLatency = MAX_LATENCY;
            }
            this.maximumLatency = maximumLatency;
            JSON.put(persistence, KEY_MAXIMUM_LATENCY, this.maximumLatency);
            return this;
        }

        public Builder setMaxRetryCount(int maxRetryCount) {
            if (maxRetryCount < 0) {
                throw new IllegalArgumentException("maxRetryCount must be greater than or equal to zero");
            }
            this.maxRetryCount = maxRetryCount;
            JSON.put(persistence, KEY_MAX_RETRY_COUNT, this.maxRetryCount);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            JSON.put(persistence, KEY_ENABLED, enabled);
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Config build() {
            Config config = new Config(Builder.this);
            // Saving replaces the whole stored object: with {maxRetryCount:3} saved, a build that
            // calls only setEnabled(false) stores just the enabled key. A build with no setters
            // leaves storage untouched.
            if (persistence.length() != 0) {
                SharedPreferUtils.setString(KEY_CONFIG, persistence.toString());
            }
            return config;
        }
    }
}

/*
 * Carries five keys through a nested Builder whose setters each store one value and return the
 * builder for chaining. A key that was never set stays null, and AppsFlyerAnalytics treats a null
 * or empty key as not configured.
 */
package com.dalmeto.ad.analytics.common.api;

/**
 * Keys of the attribution platforms, handed to every analytics at startup.
 */
public class StartupParams {
    /**
     * The fields are final and set only in the constructor, so an instance never changes after
     * build.
     */
    private final String appsflyerAppKey;
    private final String googleClientId;
    private final String facebookAppId;
    private final String appLogAppId;
    private final String appLogChannel;

    /**
     * Private, so the only way to get an instance is Builder.build.
     */
    private StartupParams(Builder builder) {
        this.appsflyerAppKey = builder.appsflyerAppKey;
        this.googleClientId = builder.googleClientId;
        this.facebookAppId = builder.facebookAppId;
        this.appLogAppId = builder.appLogAppId;
        this.appLogChannel = builder.appLogChannel;
    }

    public String getAppsflyerAppKey() {
        return appsflyerAppKey;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getAppLogAppId() {
        return appLogAppId;
    }

    public String getAppLogChannel() {
        return appLogChannel;
    }

    /**
     * Setter order does not matter, and a later call to the same setter overwrites the earlier
     * value.
     */
    public static class Builder {
        private String appsflyerAppKey;
        private String googleClientId;
        private String facebookAppId;
        private String appLogAppId;
        private String appLogChannel;

        public Builder setAppsflyerAppKey(String appsflyerAppKey) {
            this.appsflyerAppKey = appsflyerAppKey;
            return this;
        }

        public Builder setGoogleClientId(String googleClientId) {
            this.googleClientId = googleClientId;
            return this;
        }

        public Builder setFacebookAppId(String facebookAppId) {
            this.facebookAppId = facebookAppId;
            return this;
        }

        public Builder setAppLogAppId(String appLogAppId) {
            this.appLogAppId = appLogAppId;
            return this;
        }

        public Builder setAppLogChannel(String appLogChannel) {
            this.appLogChannel = appLogChannel;
            return this;
        }

        /**
         * Copies the builder's current values, so changing and building the same builder again
         * leaves instances already made untouched.
         */
        public StartupParams build() {
            return new StartupParams(this);
        }
    }
}

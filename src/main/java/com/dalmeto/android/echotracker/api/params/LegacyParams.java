/*
 * Holds the parameters of a legacy tracking call: properties as a string, an event type and an
 * encryption flag. They are set through the nested Builder and read through getters only, since
 * the class has no setters.
 */
package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

/**
 * 兼容接口参数
 */
public class LegacyParams {
    private String properties;
    private EventType eventType;
    private boolean encryption;

    public static class Builder {
        private String properties;
        /**
         * Unless set, the event type is NORMAL and encryption is off. Passing null to setEventType
         * stores null.
         */
        private EventType eventType = EventType.NORMAL;
        private boolean encryption = false;

        public Builder setProperties(String properties) {
            this.properties = properties;
            return this;
        }

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setEncryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        /**
         * Copies the builder's current values into a new object. The builder can be reused, and
         * later changes to it do not affect objects already built.
         */
        public LegacyParams build() {
            return new LegacyParams(this);
        }

    }

    private LegacyParams(Builder builder) {
        this.properties = builder.properties;
        this.eventType = builder.eventType;
        this.encryption = builder.encryption;
    }

    public String getProperties() {
        return properties;
    }

    public EventType getEventType() {
        return eventType;
    }

    public boolean isEncryption() {
        return encryption;
    }

}

/*
 * Holds the parameters of a tracking call: a JSONObject of properties, an event type, a channel
 * and an encryption flag. They are set through the nested Builder and exposed only through
 * getters.
 */
package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

import org.json.JSONObject;

/**
 * 埋点接口参数
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused"})
public class TrackParams {
    // Stored by reference from the builder, not copied, so later changes the caller makes to the
    // same JSONObject show up here.
    private JSONObject properties;
    private EventType eventType;
    private String channel;
    private boolean encryption;

    public static class Builder {
        private JSONObject properties;
        /**
         * Defaults unless set: event type NORMAL, channel "qos", encryption off. The setters
         * accept null without any check.
         */
        private EventType eventType = EventType.NORMAL;
        private String channel = "qos";
        private boolean encryption = false;

        public Builder setProperties(JSONObject properties) {
            this.properties = properties;
            return this;
        }

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setEncryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several objects with different settings.
         */
        public TrackParams build() {
            return new TrackParams(this);
        }
    }

    private TrackParams(Builder builder) {
        this.properties = builder.properties;
        this.eventType = builder.eventType;
        this.channel = builder.channel;
        this.encryption = builder.encryption;
    }


    public JSONObject getProperties() {
        return properties;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isEncryption() {
        return encryption;
    }

}

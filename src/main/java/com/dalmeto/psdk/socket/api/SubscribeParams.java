/*
 * Value object built through its Builder. Equality and the hash code use token, channel and module
 * together, which is what lets Duplex key its subscription map by these params.
 */
package com.dalmeto.psdk.socket.api;

import java.util.Objects;

/**
 * One subscription of the duplex engine: the receipt token, the channel and the module it is for.
 */
public class SubscribeParams {
    private final String token;
    private final String channel;
    private final String module;

    /**
     * Copies the builder's fields when build runs. Changing the builder afterwards does not affect
     * params already built, and fields never set stay null.
     */
    private SubscribeParams(Builder builder) {
        token = builder.token;
        channel = builder.channel;
        module = builder.module;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getModule() {
        return module;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubscribeParams)) return false;
        SubscribeParams other = (SubscribeParams) o;
        // Objects.equals treats two nulls as equal. So params with only a channel set equal any
        // other params with only that same channel set.
        return Objects.equals(token, other.token) && Objects.equals(channel, other.channel) && Objects.equals(module, other.module);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, channel, module);
    }

    /**
     * Each setter returns the builder for chaining. build can be called more than once, and each
     * call gives a new instance equal to the others.
     */
    public static class Builder {
        private String token;
        private String channel;
        private String module;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public SubscribeParams build() {
            return new SubscribeParams(this);
        }
    }
}

/*
 * Immutable request handed to routers and built only through its Builder. It holds the api name
 * and keeps the parameters twice, as JSON text and as a map. The two are set separately, and
 * neither is derived from the other.
 */
package com.dalmeto.sdk.core.api;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.Map;

/**
 * A routed request: the api string, its parameters as JSON text and as a map.
 */
public class RouterRequest {

    private final String api;
    private final String json;
    private final Map<String, Object> params;

    private RouterRequest(Builder builder) {
        this.api = builder.api;
        // A request built from its api alone has empty parameters.
        this.json = builder.json != null ? builder.json : "{}";
        // An absent map becomes an immutable empty map, so readers need no null check but must not
        // write into it.
        this.params = builder.params != null ? builder.params : Collections.<String, Object>emptyMap();
    }

    public String getApi() {
        return api;
    }

    public String getJson() {
        return json;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * The JSON parameters read as an instance of type.
     */
    public <T> T parametersOf(Class<T> type) {
        // Parses the stored text with fastjson, so a request built without json parses "{}" into a
        // fresh instance of type.
        return JSON.parseObject(json, type);
    }

    @Override
    public String toString() {
        // The params map is left out; only api and the JSON text are printed.
        return "RouterRequest{api='" + api + "', json=" + json + "}";
    }

    public static class Builder {
        private String api;
        private String json;
        private Map<String, Object> params;

        public Builder api(String api) {
            this.api = api;
            return this;
        }

        public Builder json(String json) {
            this.json = json;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current fields; json and params are not
         * checked against each other.
         */
        public RouterRequest build() {
            return new RouterRequest(this);
        }
    }
}

/*
 * Immutable answer to a RouterRequest, built through its Builder or the create shortcuts. ret
 * carries the status, data the payload and exception any failure. The timestamp is taken when
 * build runs, so newBuilder copies every field but that one, and a rebuilt response gets a fresh
 * time. getDataMap turns the payload into a map through fastjson for callers that need key access.
 */
package com.dalmeto.sdk.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

/**
 * The answer to a routed request: ret 0 is success.
 */
public class RouterResponse {

    private final RouterRequest request;
    private final int ret;
    private final String msg;
    private final Object data;
    private final Throwable exception;
    private final long timestamp;

    private RouterResponse(Builder builder) {
        this.request = builder.request;
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.data = builder.data;
        this.exception = builder.exception;
        // Wall-clock milliseconds at construction, never copied from an earlier response.
        this.timestamp = System.currentTimeMillis();
    }

    public static RouterResponse create(RouterRequest request, int ret) {
        // Gives a response whose msg, data and exception are all null.
        return create(request, ret, null);
    }

    public static RouterResponse create(RouterRequest request, int ret, String msg) {
        return new Builder().request(request).ret(ret).msg(msg).build();
    }

    public RouterRequest request() {
        return request;
    }

    public int ret() {
        return ret;
    }

    public String msg() {
        return msg;
    }

    public Object data() {
        return data;
    }

    public Throwable exception() {
        return exception;
    }

    public long timestamp() {
        return timestamp;
    }

    /**
     * The data as a map: a map as it is, an object through its JSON fields, anything else null.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getDataMap() {
        if (data == null) {
            return null;
        }
        // A Map payload is returned as the same object, so writes through the result change this
        // response's data.
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        // Other payloads go through fastjson's toJSON: a bean becomes a JSONObject and is
        // returned, while a List becomes a JSONArray and a string or number stays scalar, so both
        // give null.
        Object json = JSON.toJSON(data);
        return json instanceof JSONObject ? (JSONObject) json : null;
    }

    public Builder newBuilder() {
        return new Builder().request(request).ret(ret).msg(msg).data(data).exception(exception);
    }

    @Override
    public String toString() {
        return "RouterResponse{request=" + request + ", ret=" + ret + ", msg='" + msg + "', data=" + data
                + ", exception=" + exception + ", timestamp=" + timestamp + "}";
    }

    public static class Builder {
        private RouterRequest request;
        /**
         * Defaults to 0, which is success, so a builder that never calls ret builds a success.
         */
        private int ret;
        private String msg;
        private Object data;
        private Throwable exception;

        public Builder request(RouterRequest request) {
            this.request = request;
            return this;
        }

        public Builder ret(int ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        /**
         * Data serialized by Gson, so its Gson field names are the ones the game sees.
         */
        public Builder gson(Object data) {
            // Gson writes the object to JSON text and fastjson parses it back, so data holds a
            // JSONObject or JSONArray tree rather than the original object.
            this.data = data == null ? null : JSON.parse(new Gson().toJson(data));
            return this;
        }

        public Builder exception(Throwable exception) {
            this.exception = exception;
            return this;
        }

        public RouterResponse build() {
            return new RouterResponse(this);
        }
    }
}

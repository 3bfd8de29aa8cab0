/*
 * Mutable holder that a socket fills when it opens: status code, status message and headers, then
 * handed to WebSocketListener.onOpen.
 */
package com.dalmeto.psdk.socket.core.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The handshake answer of an opened socket.
 */
public class WebSocketResponse {
    private int code;
    private String message;
    private final Map<String, String> headers = new HashMap<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A repeated header name keeps only the last value.
     */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}

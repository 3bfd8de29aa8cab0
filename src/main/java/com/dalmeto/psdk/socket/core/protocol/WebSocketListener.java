/*
 * Socket events: opening with its handshake answer, text messages, close code and reason, and
 * errors.
 */
package com.dalmeto.psdk.socket.core.protocol;

public interface WebSocketListener {
    void onOpen(WebSocketResponse response);

    void onMessage(String message);

    void onClosed(int code, String reason);

    void onError(Throwable t);
}

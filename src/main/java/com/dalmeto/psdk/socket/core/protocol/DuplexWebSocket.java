/*
 * Abstract socket the duplex engine drives. Subclasses get the Settings and the event listener at
 * construction, and implement connecting and reconnecting (each in async and blocking form),
 * sending text or bytes, closing, and the open check.
 */
package com.dalmeto.psdk.socket.core.protocol;

import com.dalmeto.psdk.socket.api.Settings;

/**
 * A socket of the duplex engine; the engine talks to it only through these methods.
 */
public abstract class DuplexWebSocket {
    protected final Settings mSettings;
    protected final WebSocketListener mWebSocketListener;

    public DuplexWebSocket(Settings settings, WebSocketListener webSocketListener) {
        mSettings = settings;
        mWebSocketListener = webSocketListener;
    }

    public abstract void connect();

    public abstract boolean connectBlocking() throws InterruptedException;

    public abstract void reconnect();

    public abstract boolean reconnectBlocking() throws InterruptedException;

    public abstract void send(String message);

    public abstract void send(byte[] data);

    public abstract void close();

    public abstract boolean isOpen();
}

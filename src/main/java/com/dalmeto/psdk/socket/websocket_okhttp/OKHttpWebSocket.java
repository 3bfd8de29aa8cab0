/*
 * Adapts an OkHttp WebSocket to the DuplexWebSocket contract. The constructor builds one Request
 * from the settings' URL and headers, and one OkHttpClient whose ping interval and timeouts come
 * from the settings. connect opens a socket whose inner listener forwards open, message, close and
 * failure events to the wrapped listener. Open state lives in an AtomicBoolean set only by those
 * callbacks. A CountDownLatch lets connectBlocking wait for the first open, close or failure
 * event. Reconnects close the current socket and replace the latch before opening a new one.
 */
package com.dalmeto.psdk.socket.websocket_okhttp;

import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.psdk.socket.core.protocol.DuplexWebSocket;
import com.dalmeto.psdk.socket.core.protocol.WebSocketResponse;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class OKHttpWebSocket extends DuplexWebSocket {

    /**
     * 1000 is the WebSocket normal-closure status code, used for every close this class starts.
     */
    private static final int NORMAL_CODE = 1000;
    private WebSocket mWebSocket;
    /**
     * Written on OkHttp's callback thread and read by isOpen on the caller's thread, hence atomic.
     */
    private AtomicBoolean mIsOpen = new AtomicBoolean(false);
    private Request mRequest;
    private OkHttpClient mOkHttpClient;

    /**
     * Counted down by onOpen, onClosed or onFailure of the current socket. A counted-down latch
     * cannot be re-armed, so reset installs a new one before each reconnect.
     */
    private CountDownLatch connectLatch = new CountDownLatch(1);

    public OKHttpWebSocket(Settings settings, com.dalmeto.psdk.socket.core.protocol.WebSocketListener webSocketListener) {
        super(settings, webSocketListener);
        Request.Builder builder = new Request.Builder()
                .url(settings.getConnectUrl());
        Map<String, String> headers = settings.getHeaders();
        // Each entry of the settings' header map is added to the handshake request.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        mRequest = builder.build();
        // The client is built once and shared by every socket that connect and reconnect open.
        mOkHttpClient = getOkHttpClient();
    }

    @Override
    public void connect() {
        // newWebSocket returns at once and handshakes asynchronously; the outcome arrives on
        // mOKHttpWebSocketListener.
        mWebSocket = mOkHttpClient.newWebSocket(mRequest, mOKHttpWebSocketListener);
    }

    @Override
    public boolean connectBlocking() throws InterruptedException {
        connect();
        // Waits with no timeout of its own. The client's connect timeout makes a stalled handshake
        // end in onFailure, which releases the latch. isOpen is then true only if onOpen ran.
        connectLatch.await();
        return isOpen();
    }

    @Override
    public void reconnect() {
        // reset closes the old socket first. Once connect has replaced mWebSocket, that old
        // socket's callbacks fail the identity checks in onClosed and onFailure and are ignored.
        reset();
        connect();
    }

    @Override
    public boolean reconnectBlocking() throws InterruptedException {
        reset();
        return connectBlocking();
    }

    @Override
    public void send(String message) {
        // connect must have been called first, since mWebSocket is null until then.
        mWebSocket.send(message);
    }

    @Override
    public void send(byte[] data) {
        // Binary frames wrap the array in a ByteString.
        mWebSocket.send(ByteString.of(data));
    }

    @Override
    public void close() {
        mWebSocket.close(NORMAL_CODE, "");
    }

    @Override
    public boolean isOpen() {
        return mIsOpen.get();
    }

    private void reset() {
        if(mWebSocket != null) {
            mWebSocket.close(NORMAL_CODE, "");
        }
        connectLatch = new CountDownLatch(1);
    }

    private WebSocketListener mOKHttpWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // Copies the handshake response's code, message and each header pair into the SDK's
            // WebSocketResponse.
            WebSocketResponse webSocketResponse = new WebSocketResponse();
            webSocketResponse.setCode(response.code());
            webSocketResponse.setMessage(response.message());
            Iterator<Pair<String, String>> iterator = response.headers().iterator();
            while (iterator.hasNext()) {
                Pair<String, String> header = iterator.next();
                webSocketResponse.addHeader(header.getFirst(), header.getSecond());
            }
            // The wrapped listener runs before mIsOpen is set and the latch released. A
            // connectBlocking caller therefore resumes only after that listener's onOpen has
            // returned.
            mWebSocketListener.onOpen(webSocketResponse);
            mIsOpen.set(true);
            connectLatch.countDown();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            mWebSocketListener.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            // Binary frames are decoded as UTF-8 and delivered through the same text onMessage as
            // text frames.
            mWebSocketListener.onMessage(bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Only calls super; open state and the latch change in onClosed.
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            // A socket replaced by reset() must not touch the state or latch of its successor.
            if (mWebSocket != null && webSocket != mWebSocket) return;
            mIsOpen.set(false);
            mWebSocketListener.onClosed(code, reason);
            connectLatch.countDown();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            if (mWebSocket != null && webSocket != mWebSocket) return;
            // Closes the failed socket before reporting the error. It then marks the wrapper
            // closed and releases a waiting connectBlocking, which returns false.
            webSocket.close(NORMAL_CODE, "");
            mWebSocketListener.onError(t);
            mIsOpen.set(false);
            connectLatch.countDown();
        }
    };

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // With a ping interval set, OkHttp sends pings and fails the socket if no pong returns.
        // Read, connect and write all use the connect timeout, and every value is in milliseconds.
        return builder
                .pingInterval(mSettings.getHeartBeatInterval(), TimeUnit.MILLISECONDS)
                .readTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .connectTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(mSettings.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }
}

/*
 * Feeds requests through AdAnalyticsRouter.accept and records each callback response in order. One
 * test checks the ret codes for several forms of event type. The other lets an active event travel
 * through the tracker to a local HTTP server.
 */
package com.dalmeto.ad.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmeto.ad.analytics.business.xsdk.AdAnalyticsRouter;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.config.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsRouterTest {

    /**
     * JUnit makes a new instance per test, so this list holds only the current test's responses,
     * the ith at index i.
     */
    private final List<RouterResponse> responses = new ArrayList<>();

    private final Callback callback = new Callback() {
        @Override
        public void onResponse(RouterResponse response) {
            responses.add(response);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Any failure callback fails the test at once.
            throw new AssertionError(throwable);
        }
    };

    private boolean route(String api, String json) {
        // Returns whether the router took the request; its answer comes through callback.
        return new AdAnalyticsRouter().accept(new RouterRequest.Builder().api(api).json(json).build(), callback);
    }

    @Test
    public void trackAnswersByEventType() {
        // All four requests must be accepted; only their responses differ.
        assertTrue(route("papersdk://api/track", "{\"eventName\":\"level\",\"eventValue\":\"{}\",\"eventType\":7}"));
        assertTrue(route("papersdk://api/track", "{\"eventName\":\"level\",\"eventValue\":\"{}\",\"eventTypes\":\"7,x\"}"));
        assertTrue(route("papersdk://api/track", "{\"eventName\":\"level\",\"eventValue\":\"{}\"}"));
        assertTrue(route("papersdk://api/track/appsflyer/deeplink", "{}"));

        // A numeric eventType gives 0. An eventTypes list with a non-numeric item ("7,x") gives
        // -4, and so does a request with no type at all.
        assertEquals(0, responses.get(0).ret());
        assertEquals(-4, responses.get(1).ret());
        assertEquals(-4, responses.get(2).ret());
        // no deep link came from AppsFlyer
        assertEquals(-1, responses.get(3).ret());
    }

    @Test
    public void paperActiveEventReachesTheTracker() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // preInit with the application comes before init, which points the tracker at the
            // local /track path under channel "qos".
            EchoTracker.preInit(RuntimeEnvironment.getApplication());
            EchoTracker.init("qos", new Config("http://127.0.0.1:" + server.getAddress().getPort() + "/track"));
            // eventValue is a JSON string holding {"level":3}, escaped once for JSON and again for
            // Java.
            assertTrue(route("papersdk://api/track", "{\"eventName\":\"active\",\"eventValue\":\"{\\\"level\\\":3}\",\"eventType\":0}"));
            assertEquals(0, responses.get(0).ret());
            // The tracker posts on its own, so the test waits up to 10 s; null means nothing
            // arrived.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            // The body itself is the failure message, so a mismatch shows what was sent.
            assertTrue(body, body != null && body.contains("SDKRouterEventActive"));
        } finally {
            server.stop(0);
        }
    }
}

/*
 * Starts an HTTP server on a free local port and points EchoTracker at its /track path. It then
 * tracks one instant event and waits for the posted body to carry the event name, its property and
 * the channel given to init.
 */
package com.dalmeto.android.echotracker;

import static org.junit.Assert.assertTrue;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EchoTrackerTest {

    @Test
    public void instantEventIsPostedToTheChannelServer() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // preInit with the application comes before init, whose channel name must reappear in
            // the body.
            EchoTracker.preInit(RuntimeEnvironment.getApplication());
            EchoTracker.init("qos", new Config("http://127.0.0.1:" + server.getAddress().getPort() + "/track"));
            EchoTracker.getInstance().track("ClientUIEvent", new TrackParams.Builder()
                    .setProperties(new JSONObject().put("button", "start"))
                    .setEventType(EventType.INSTANT)
                    .build());

            // Waits up to 10 s for the post; a null body fails the assertion below.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            assertTrue(body, body != null && body.contains("\"event\":\"ClientUIEvent\"")
                    && body.contains("\"button\":\"start\"") && body.contains("\"channel\":\"qos\""));
        } finally {
            // stop(0) shuts the server at once, even after a failed assertion.
            server.stop(0);
        }
    }
}

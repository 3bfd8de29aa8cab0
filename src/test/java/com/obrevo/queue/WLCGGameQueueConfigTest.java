/*
 * Creates a cloud-game session on the local server over plain OkHttp, with a signed-in user's
 * token, and takes the sdkMsg from the session's vendor_extra. The sdkMsg goes to the queue
 * singleton, whose callback appends every result to one list. The first result must arrive before
 * checkDispatchInfo returns and must show seat 2. After that the test advances the main looper's
 * clock until some result carries a dispatch sdkMsg, and on the way at least one result must show
 * seat 1.
 */
package com.obrevo.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrevo.queue.api.WLCGResultCallback;
import com.welinkpaas.gamesdk.WLCGConfig;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The queue of a created cloud-game session, polled on the WL host until a slot is given.
 */
@RunWith(RobolectricTestRunner.class)
public class WLCGGameQueueConfigTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        // The WL base URL is the server's wl/ path, matching the tenant key the server expects.
        WLCGConfig.init(server.url() + "wl/", RuntimeEnvironment.getApplication(), "local-tenant", "", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queueEndsWithTheDispatchMessage() throws Exception {
        // Signs user 10001 in, and the token is then sent with the same nid to createsession.
        String token = server.signIn("10001");
        Request request = new Request.Builder().url(server.url() + "v1/user/cloudgame/createsession")
                .post(new FormBody.Builder().add("nid", "10001").add("token", token).add("game_id", "1001").build()).build();
        String sdkMsg;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject session = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            sdkMsg = session.getAsJsonObject("vendor_extra").get("sdkMsg").getAsString();
        }

        // The list is read in the polling loop while callbacks may still add to it, and a
        // copy-on-write list lets the two overlap.
        List<String> results = new CopyOnWriteArrayList<>();
        WLCGGameQueueConfig.INSTANCE.checkDispatchInfo(sdkMsg, new WLCGResultCallback() {
            @Override
            public void onSuccess(String msg) {
                results.add(msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                results.add("failed " + code + " " + msg);
            }
        });
        // The list is read with no looper idling, so the first answer must come synchronously; its
        // text is the assertion message, which shows a failure line if one came instead.
        assertEquals(results.toString(), 2, JsonParser.parseString(results.get(0)).getAsJsonObject().get("seatNo").getAsLong());

        String dispatch = null;
        // Each round moves the looper clock on 2 s so that delayed polls fire, waits 50 ms for
        // network answers, then idles again to deliver them; at most 100 rounds.
        for (int i = 0; i < 100 && dispatch == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (String result : results) {
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                if (json.has("sdkMsg")) dispatch = json.get("sdkMsg").getAsString();
            }
        }
        assertNotNull(dispatch);
        // The queue must have passed through seat 1 before the dispatch answer.
        assertTrue(results.stream().anyMatch(r -> r.contains("\"seatNo\":1")));
        assertEquals("dispatch", JsonParser.parseString(dispatch).getAsJsonObject().get("identiType").getAsString());
    }
}

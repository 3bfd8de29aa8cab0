/*
 * Starts a local server on a free port, points the demo API at its wl/ path and sends a start-game
 * request signed with md5 over the tenant, game, node and time fields. Either callback writes one
 * text into a shared AtomicReference, and the test polls it while idling the Robolectric main
 * looper. The answer's sdkMsg must itself be JSON with identiType dispatch. The server is stopped
 * in finally, even when an assertion fails.
 */
package com.obrevo.demoapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeto.cloudgames.wl.wl.SignUtils;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The inner-net start: a signed dispatch_slot request to the WL host answers the game's sdkMsg.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchSlotTest {

    @Test
    public void dispatchSlotGivesTheSdkMsg() throws Exception {
        // Port 0 lets the system pick a free port, which server.url() then reports.
        LocalServer server = LocalServer.start(0);
        try {
            WLCGDemoAPIProtocol api = WLCGDemoApiFactory.getInstance().getWLCGDemoAPI();
            api.initHostUrl(server.url() + "wl/");
            Map<String, String> params = new HashMap<>();
            params.put("tenantKey", "local-tenant");
            params.put("gameId", "1001");
            params.put("node", "1001000");
            params.put("requestTime", "" + System.currentTimeMillis());
            // The argument is evaluated before put, so the sign covers only the four fields above;
            // the last assertion expects it as 32 upper-case hex digits, an MD5 digest's length.
            params.put("sign", SignUtils.signRequest(params, "local-secret", "md5"));
            AtomicReference<String> answer = new AtomicReference<>();
            api.startGameForParames(params, new DemoApiCallback() {
                @Override
                public void success(String data) {
                    answer.set(data);
                }

                @Override
                public void error(int code, String msg) {
                    answer.set("error " + code + " " + msg);
                }
            });
            // At most 200 rounds of 20 ms, about 4 s; idling runs callbacks that were posted to
            // the main looper.
            for (int i = 0; i < 200 && answer.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // An error answer such as "error 500 msg" is not a JSON object, so the test fails
            // here.
            String sdkMsg = new JSONObject(answer.get()).getString("sdkMsg");
            assertEquals("dispatch", new JSONObject(sdkMsg).getString("identiType"));
            assertTrue(params.get("sign").matches("[0-9A-F]{32}"));
        } finally {
            server.stop();
        }
    }
}

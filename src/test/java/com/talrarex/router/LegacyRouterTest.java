/*
 * Routes game APIs through XSdk, RouterGen and DALREMEX, and collects every message sent back to
 * the game in one list through the callback that setUp installs. Each collected message has a url
 * and a content field that holds a JSON string; content(i) parses it and drops the timestamp so
 * that two answers can be compared. The tests check how many messages arrive and what they say:
 * the same answer from both routers, exactly one answer for an unserved route, and results from
 * DALREMEX in both of its forms. The device-info test instead reads the RouterResponse from the
 * route's own callback.
 */
package com.talrarex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XSpi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyRouterTest {

    /**
     * Each game callback payload, parsed, in arrival order; a new list for each test instance.
     */
    private final List<JSONObject> toGame = new ArrayList<>();

    @Before
    public void setUp() {
        XSpi.checkAndInit(RuntimeEnvironment.getApplication());
        XSdk.setGameCallback(json -> toGame.add(JSON.parseObject(json)));
    }

    /**
     * Removes the timestamp, which would differ between two otherwise equal answers.
     */
    private JSONObject content(int i) {
        JSONObject content = JSON.parseObject(toGame.get(i).getString("content"));
        content.remove("timestamp");
        return content;
    }

    @Test
    public void routerGenAnswersAsXSdkRoute() {
        String api = "papersdk://api/game/language";
        String params = "{\"languageType\":99}";
        XSdk.route(api, params);
        // The same route and params go through both entry points, so the list must hold two
        // answers with equal content.
        RouterGen.router(api, params);

        assertEquals(2, toGame.size());
        assertEquals(api, toGame.get(0).getString("url"));
        assertEquals(api, toGame.get(1).getString("url"));
        // the LanguageRouter answer for a language type it does not know
        assertEquals(-4, (int) content(0).getInteger("ret"));
        assertEquals(content(0), content(1));
    }

    @Test
    public void unservedRouteIsAnsweredOnce() {
        String api = "papersdk://api/test/logswitch";
        // No router serves logswitch; it is answered once, with ret -9, and not twice.
        RouterGen.router(api, "{}");

        assertEquals(1, toGame.size());
        assertEquals(-9, (int) content(0).getInteger("ret"));
    }

    @Test
    public void deviceInfoAnswersTheDeviceFields() throws Exception {
        java.util.concurrent.atomic.AtomicReference<com.dalmeto.sdk.core.api.RouterResponse> answer =
                new java.util.concurrent.atomic.AtomicReference<>();
        // The listener is a Kotlin function type, so the lambda has to return Unit.
        XSdk.route("papersdk://api/tlog/getdeviceinfo", "{}", r -> {
            answer.set(r);
            return kotlin.Unit.INSTANCE;
        });

        // Polls until the listener has stored a response, idling the main looper, for at most 10
        // s.
        com.dalmeto.sdk.core.api.RouterResponse r = localserver.LocalBff.await(answer::get);
        assertEquals(0, r.ret());
        java.util.Map<String, Object> data = r.getDataMap();
        assertNotNull(data.get("requestID2"));
        // systemLang must equal the JVM default locale's BCP 47 tag.
        assertEquals(java.util.Locale.getDefault().toLanguageTag(), data.get("systemLang"));
        assertNotNull(data.get("userAgent"));
    }

    @Test
    public void dalremexResultsReachTheGameCallback() {
        // One result is a BaseResult object and the other a ready JSON string, and both must reach
        // the game callback as url plus content.
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-2, "cancel"));
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/setLanguage", "{\"ret\":0,\"msg\":\"ok\",\"lang\":\"en\"}");

        assertEquals(2, toGame.size());
        assertEquals("papersdk://api/share/follow", toGame.get(0).getString("url"));
        assertEquals(-2, (int) content(0).getInteger("ret"));
        assertEquals("cancel", content(0).getString("msg"));
        assertEquals("papersdk://api/aiHelp/setLanguage", toGame.get(1).getString("url"));
        assertEquals(0, (int) content(1).getInteger("ret"));
        assertNotNull(content(1).getString("lang"));
    }
}

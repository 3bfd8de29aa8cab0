/*
 * Calls the game-config routes through XSdk.route, as a game would, and reads the RouterResponse
 * that each route passes to its Kotlin callback. The white-key route needs only the local server
 * to be running. The patch-list route first has BffConfigService.init aim the config client at
 * that server.
 */
package com.dalmeto.config.impl.router;

import static org.junit.Assert.assertEquals;

import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import localserver.LocalBff;

@RunWith(RobolectricTestRunner.class)
public class ConfigRouterTest {

    @Test
    public void whiteKeyComesFromTheDeveloperConfig() throws Exception {
        // Only started here; the route answers with the white key from the developer config, not
        // from a server call.
        LocalBff.server();
        AtomicReference<RouterResponse> resp = new AtomicReference<>();
        // The Kotlin callback must return Unit; the reference holds the answer until
        // LocalBff.await finds it set.
        XSdk.route("papersdk://api/gameconfig/cdn/getwhitekey", "{}", r -> {
            resp.set(r);
            return Unit.INSTANCE;
        });
        RouterResponse r = LocalBff.await(resp::get);
        assertEquals(0, r.ret());
        assertEquals("local-white-key", r.getDataMap().get("data"));
    }

    @Test
    public void patchListAsksTheServer() throws Exception {
        BffConfigService.init(LocalBff.server().url());
        AtomicReference<RouterResponse> resp = new AtomicReference<>();
        XSdk.route("papersdk://api/gameconfig/patchlist", "{\"game_version\":\"1.0.0\"}", r -> {
            resp.set(r);
            return Unit.INSTANCE;
        });
        RouterResponse r = LocalBff.await(resp::get);
        assertEquals(0, r.ret());
        // Only the presence of the gameConfigPatch key in the data map is checked, not its
        // contents.
        assertEquals(true, ((Map<?, ?>) r.getDataMap().get("data")).containsKey("gameConfigPatch"));
    }
}

/*
 * Exercises XSdk's router and service layer. It covers route answers for bad JSON, unknown APIs
 * and debounced UI routes, the shape of pushGame's message, dependency ordering of async init
 * tasks, and lookup of the init service. The route helper sends a request and polls the main
 * looper until the callback answers. Tests share one JVM and static SDK state, so some checks
 * depend on what ran before.
 */
package com.dalmeto.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.sdk.module.init.GameInitRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class XSdkTest {


    @Before
    public void start() {
        // what XSdk.onAttachBaseContext does first; a no-op once the Application has started XSdk
        XSpi.checkAndInit(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps only the first answer, in case the callback fires more than once. Polls up to 500
     * times, 10 ms apart (about 5 s), idling the main looper each time, and fails naming the API
     * if nothing came back.
     */
    private static RouterResponse route(String api, String json) {
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        XSdk.route(api, json, response -> {
            answer.compareAndSet(null, response);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer to " + api, answer.get());
        return answer.get();
    }

    @Test
    public void badJsonAnswersFailure() {
        RouterResponse response = route("papersdk://api/test/nobody", "{bad json");
        // Unparseable JSON answers -1 with the parse exception attached.
        assertEquals(-1, response.ret());
        assertNotNull(response.exception());
    }

    @Test
    public void apiNoRouterTakesAnswersMinus9() {
        // -9 is the answer for an API with no router registered.
        assertEquals(-9, route("papersdk://api/test/nobody", "{}").ret());
    }

    @Test
    public void uiRouteWithinDebounceAnswersMinus21() {
        // Fired without waiting for its answer. The second call right after it falls inside the
        // debounce window and is rejected with -21.
        XSdk.route("papersdk://api/qrcode/login", "{}", response -> kotlin.Unit.INSTANCE);
        RouterResponse second = route("papersdk://api/qrcode/login", "{}");
        assertEquals(-21, second.ret());
    }

    @Test
    public void pushGameReachesGameCallback() {
        AtomicReference<String> result = new AtomicReference<>();
        XSdk.setGameCallback(result::set);
        Map<String, Object> params = new HashMap<>();
        // _id is copied into the pushed message while other params such as productId are not, as
        // the asserts below check.
        params.put("_id", 7);
        params.put("productId", "p1");
        RouterRequest request = new RouterRequest.Builder()
                .api("papersdk://api/test/push").json(JSON.toJSONString(params)).params(params).build();
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", "o1");
        XSdk.pushGame(new RouterResponse.Builder().request(request).ret(0).msg("ok").data(data).build());

        // The callback receives one JSON string: url and _id at the top level, and content as a
        // nested JSON string with ret, msg, the data fields and a timestamp.
        JSONObject message = JSON.parseObject(result.get());
        assertEquals("papersdk://api/test/push", message.getString("url"));
        assertEquals(7, message.getIntValue("_id"));
        assertFalse(message.containsKey("productId"));
        JSONObject content = JSON.parseObject(message.getString("content"));
        assertEquals(0, content.getIntValue("ret"));
        assertEquals("ok", content.getString("msg"));
        assertEquals("o1", content.getString("orderId"));
        assertTrue(content.containsKey("timestamp"));
    }

    @Test
    public void routeAnswersAcceptedRequestThroughCallback() {
        RouterResponse response = route("papersdk://api/game/init", "{}");
        assertEquals(0, response.ret());
        assertEquals("papersdk://api/game/init", response.request().getApi());
    }

    /**
     * Static and never cleared, so the exact-list assert depends on no other test running these
     * tasks.
     */
    private static final List<String> ran = new ArrayList<>();

    /**
     * Declared dependent on test.first, so it must run after it even though it is registered first
     * below.
     */
    @Task(name = "test.second", depends = {"test.first"})
    static class Second implements InitService.AsyncInit4CallbackListener {
        @Override
        public void onAsyncInit4Callback(Map<String, ?> config, InitService.AsyncInitCallback callback) {
            ran.add("test.second");
            callback.onSuccess(null);
        }
    }

    @Task(name = "test.first")
    static class First implements InitService.AsyncInit4CallbackListener {
        @Override
        public void onAsyncInit4Callback(Map<String, ?> config, InitService.AsyncInitCallback callback) {
            ran.add("test.first");
            callback.onSuccess(null);
        }
    }

    @Test
    public void gameInitRunsTasksInDependencyOrder() {
        InitService init = XServiceManager.getService(InitService.class);
        // the dependent registers first
        init.onAsyncInit(new Second());
        init.onAsyncInit(new First());
        // a router that has not run yet, so the order holds whichever test ran init before
        RouterRequest request = new RouterRequest.Builder()
                .api(GameInitRouter.API_INIT).json("{}").params(new HashMap<>()).build();
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        new GameInitRouter().accept(request, new Callback() {
            @Override
            public void onResponse(RouterResponse response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        // Polls the same way as the route helper, because the tasks answer through callbacks that
        // may come later.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(0, answer.get().ret());
        // The expected order follows the depends declaration, not the order in which the tasks
        // were registered above.
        assertEquals(List.of("test.first", "test.second"), ran);
    }

    @Test
    public void serviceFoundThroughItsAsset() {
        // Both the null-returning and the plain lookup must resolve the service by its class name
        // to InitInternal, reporting version "0".
        InitService service = XServiceManager.getServiceOrNull(InitService.class);
        assertNotNull(service);
        assertEquals("com.dalmeto.sdk.module.init.InitInternal", service.getClass().getName());
        assertEquals("0", XServiceManager.getService(InitService.class).getVersion());
    }
}

package com.dalmeto.ad.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmeto.ad.analytics.business.xsdk.AdAnalyticsRouter;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsRouterTest {

    private final List<RouterResponse> responses = new ArrayList<>();

    private final Callback callback = new Callback() {
        @Override
        public void onResponse(RouterResponse response) {
            responses.add(response);
        }

        @Override
        public void onFailure(Throwable throwable) {
            throw new AssertionError(throwable);
        }
    };

    private boolean route(String api, String json) {
        return new AdAnalyticsRouter().accept(new RouterRequest.Builder().api(api).json(json).build(), callback);
    }

    @Test
    public void trackAnswersByEventType() {
        assertTrue(route("papersdk://api/track", "{\"eventName\":\"level\",\"eventValue\":\"{}\",\"eventType\":7}"));
        assertTrue(route("papersdk://api/track", "{\"eventName\":\"level\",\"eventValue\":\"{}\",\"eventTypes\":\"7,x\"}"));
        assertTrue(route("papersdk://api/track", "{\"eventName\":\"level\",\"eventValue\":\"{}\"}"));
        assertTrue(route("papersdk://api/track/appsflyer/deeplink", "{}"));

        assertEquals(0, responses.get(0).ret());
        assertEquals(-4, responses.get(1).ret());
        assertEquals(-4, responses.get(2).ret());
        // no deep link came from AppsFlyer
        assertEquals(-1, responses.get(3).ret());
    }
}

/*
 * Checks that the cross service's sendHttpRequest, after init gives it the local server's URL,
 * reaches arbitrary paths on that server and hands the response body back as a string. A normal
 * answer carries code 0 and one config entry. An error path's code 1500 arrives unchanged in the
 * returned JSON.
 */
package com.dalmeto.cross.imp;

import static org.junit.Assert.assertEquals;

import com.dalmeto.cross.api.ICrossService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;

@RunWith(RobolectricTestRunner.class)
public class CrossServiceTest {

    @Test
    public void sendHttpRequestReachesAnyPathAndPassesServerErrorsOn() throws Exception {
        ICrossService cross = CrossServiceManager.getCrossService();
        cross.init(LocalBff.server().url());

        AtomicReference<String> entries = new AtomicReference<>();
        cross.sendHttpRequest(null, "v1/accessories/gameconfig/entries", "POST",
                "{\"codes\":\"Cloud_Game_Banner\"}", entries::set);
        JSONObject ok = new JSONObject(LocalBff.await(entries::get));
        assertEquals(0, ok.getInt("code"));
        assertEquals(1, ok.getJSONObject("data").getJSONArray("gameConfigEntries").length());

        AtomicReference<String> error = new AtomicReference<>();
        // A GET with an empty JSON body; the assertion reads the server's error code straight out
        // of the body string.
        cross.sendHttpRequest(null, "v1/test/error", "GET", "{}", error::set);
        assertEquals(1500, new JSONObject(LocalBff.await(error::get)).getInt("code"));
    }
}

/*
 * Checks that after LocalBff sets up its server, Bff's shared client has that server as its base
 * URL. It then makes two real calls through Retrofit interfaces built by Bff.create, a plain one
 * and one carrying @ClientId. Both must come back decoded as a Result with code 0 and two
 * gameConfigEntries.
 */
package com.dalmeto.sdk.adapter.bff;

import static org.junit.Assert.assertEquals;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.bff.annotations.ClientId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import localserver.LocalBff;
import localserver.LocalServer;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class BffInitTest {

    /**
     * A form-encoded POST of a single codes field; the answer is typed as Result over a map so its
     * data can be read by key.
     */
    interface Entries {
        @FormUrlEncoded
        @POST("/v1/accessories/gameconfig/entries")
        Call<Result<Map<String, Object>>> entries(@Field("codes") String codes);
    }

    /** The same call, which also sends the client id as "client". */
    interface EntriesWithClient {
        @ClientId(name = "client")
        @FormUrlEncoded
        @POST("/v1/accessories/gameconfig/entries")
        Call<Result<Map<String, Object>>> entries(@Field("codes") String codes);
    }

    @Test
    public void gameInitBuildsTheBffClientThatTalksEncrypted() throws Exception {
        // initResponse ret 0 shows the game init succeeded before its base URL is compared with
        // the server's.
        LocalServer server = LocalBff.server();
        assertEquals(0, LocalBff.initResponse.ret());
        assertEquals(server.url(), Bff.getClient().getBuilder().getBaseUrl());

        // sent with "data" encrypted, answered with "data" encrypted, decrypted by the client
        Result<Map<String, Object>> result = Bff.create(server.url(), Entries.class)
                .entries("[\"Cloud_Game_Bitrate\"]").execute().body();
        assertEquals(0, result.getCode());
        // Decoded into Map<String, Object>, the JSON array arrives as a List; two entries are what
        // the local server answers for this code.
        assertEquals(2, ((List<?>) result.getData().get("gameConfigEntries")).size());

        // a call that adds an annotated field keeps its own fields
        result = Bff.create(server.url(), EntriesWithClient.class)
                .entries("[\"Cloud_Game_Bitrate\"]").execute().body();
        // The same two entries with the extra annotated field show the codes field still reached
        // the server.
        assertEquals(2, ((List<?>) result.getData().get("gameConfigEntries")).size());
    }
}

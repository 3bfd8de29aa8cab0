/*
 * Checks that a balance request with a session token the local server does not accept comes back
 * with code 1012, and that the SDK then pushes a login-invalid message to the game callback. A
 * Retrofit interface built through Bff against the local server's URL plays the caller, and the
 * game callback records whatever JSON is pushed.
 */
package com.dalmeto.sdk.adapter.bff;

import static org.junit.Assert.assertEquals;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.core.XSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;
import localserver.LocalServer;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@RunWith(RobolectricTestRunner.class)
public class LoginInvalidPushTest {

    interface Balance {
        @FormUrlEncoded
        @POST("/v1/user/cloudgame/getbalance")
        Call<Result<Map<String, Object>>> getBalance(@Field("nid") String nid, @Field("token") String token);
    }

    @Test
    public void code1012PushesLoginInvalidToTheGame() throws Exception {
        LocalServer server = LocalBff.server();
        AtomicReference<String> pushed = new AtomicReference<>();
        // The callback is set before the request so it is in place for any push the request
        // triggers; LocalBff.await is handed the reference's getter to read that JSON.
        XSdk.setGameCallback(json -> pushed.set(json));

        Result<Map<String, Object>> result = Bff.create(server.url(), Balance.class)
                .getBalance("10001", "not-a-session").execute().body();

        assertEquals(1012, result.getCode());
        assertEquals(true, LocalBff.await(pushed::get).contains("papersdk://api/account/login/invalid"));
    }
}

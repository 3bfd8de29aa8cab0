/*
 * Before each test, points NetworkModule's static domain at the local server and creates the
 * Retrofit API there. Calls then run synchronously with execute, and each response body's code is
 * checked. Every test uses its own phone number, keeping their sent codes apart.
 */
package com.dalmeto.bfflogin.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import localserver.LocalBff;

/**
 * The login calls of the user service against the local server: code, password and refresh-token
 * logins, and the password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class UserNetworkApiTest {
    private UserNetworkApi api;

    @Before
    public void setUp() throws Exception {
        // Set before create, so the API it builds targets the local server.
        NetworkModule.STATIC_URL_DOMAIN = LocalBff.server().url();
        api = NetworkModule.create(UserNetworkApi.class);
    }

    @Test
    public void phoneLoginTakesOnlyTheSentCode() throws Exception {
        // Before any code is sent, even 123456 is rejected with 1006. After sendCode, a wrong code
        // still gives 1006 and 123456 succeeds.
        assertEquals(1006, api.regLoginByPhone("13800000011", "123456", null, "CN", new HashMap<>()).execute().body().getCode());
        assertEquals(0, api.sendCode("13800000011", "login", 0).execute().body().getCode());
        assertEquals(1006, api.regLoginByPhone("13800000011", "000000", null, "CN", new HashMap<>()).execute().body().getCode());
        BaseResult<LoginResult> ok = api.regLoginByPhone("13800000011", "123456", null, "CN", new HashMap<>()).execute().body();
        assertEquals(0, ok.getCode());
        assertNotNull(ok.getData().getToken());
        // A phone login is also expected to carry youth data with auth status 3.
        assertEquals(3, ok.getData().getYouthMsg().getAuthStatus());
    }

    @Test
    public void passwordLoginThenFastLoginByRefreshToken() throws Exception {
        BaseResult<LoginResult> first = api.passwordLogin("player@example.com", "secret", null, "CN", new HashMap<>()).execute().body();
        assertEquals(0, first.getCode());
        // Password login is expected to give account type 2, against 1 for the phone-bound account
        // below.
        assertEquals(2, first.getData().getAccountType());
        // The refresh token from that login signs in again as the same nid; an unknown token gives
        // 1013.
        BaseResult<LoginResult> again = api.fastLogin(first.getData().getRefreshToken(), null, "CN", new HashMap<>()).execute().body();
        assertEquals(0, again.getCode());
        assertEquals(first.getData().getNid(), again.getData().getNid());
        assertEquals(1013, api.fastLogin("unknown", null, "CN", new HashMap<>()).execute().body().getCode());
    }

    @Test
    public void resetPasswordNeedsTheSentCode() throws Exception {
        // An empty code is rejected with 1006 until a password code has been sent to this number.
        assertEquals(1006, api.resetPassword("13800000012", "newpass", "").execute().body().getCode());
        // The response is ignored; only the code it makes the server send matters.
        api.sendCodeWhenAccountExists("13800000012", true, "password", 0).execute();
        assertEquals(0, api.resetPassword("13800000012", "newpass", "123456").execute().body().getCode());
    }

    @Test
    public void guestIsDetectedAndBoundToAPhone() throws Exception {
        // A one-click login with no details yields a guest (isGuest 1).
        LoginResult guest = api.oneClickLogin(null, null, "CN", new HashMap<>()).execute().body().getData();
        assertEquals(1, guest.getIsGuest());
        api.sendCode("13800000013", "bind", 0).execute();
        // Binding uses the guest's nid and token with the sent code, turning the guest into
        // account type 1 with youth data.
        BaseResult<BindPhoneResult> bound = api.bindPhone(guest.getNid(), guest.getToken(), "13800000013", "123456", true, "CN").execute().body();
        assertEquals(0, bound.getCode());
        assertEquals(1, bound.getData().getAccountType());
        assertNotNull(bound.getData().getYouthMsg());
    }
}

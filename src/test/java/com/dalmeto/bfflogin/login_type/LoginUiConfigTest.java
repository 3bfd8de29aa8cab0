/*
 * Routes a login UI config message through XSdk against the local BFF server and waits for the
 * route's callback. It then checks that UIConfig's singleton holds the button color, protocol
 * color and account order taken from the sent JSON.
 */
package com.dalmeto.bfflogin.login_type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalmeto.bfflogin.login_type.internal.UIConfig;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;
import com.dalmeto.sdk.core.XSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;

/**
 * The login UI config route: the login-type row keeps the skin the game sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUiConfigTest {

    @Test
    public void uiConfigRouteSetsTheLoginSkin() throws Exception {
        LocalBff.server();
        AtomicReference<Object> answered = new AtomicReference<>();
        XSdk.route("papersdk://api/account/login/ui/config",
                "{\"buttonColor\":\"#FF112233\",\"protocolColor\":\"#FF445566\",\"accountOrder\":[2,1]}", r -> {
                    answered.set(r);
                    return kotlin.Unit.INSTANCE;
                });
        // await retries answered::get until the callback has stored a reply, so the config is read
        // only after the route has answered.
        LocalBff.await(answered::get);
        UiConfigEntity config = UIConfig.INSTANCE.getConfig();
        assertEquals("#FF112233", config.getButtonColor());
        assertEquals("#FF445566", config.getProtocolColor());
        // The order keeps the sent sequence, 2 then 1, rather than a sorted one.
        assertArrayEquals(new int[]{2, 1}, config.getAccountOrder());
    }
}

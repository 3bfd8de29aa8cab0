/*
 * Calls the youth-charge, trade-status and currency-detail routes through XSdk.route and waits on
 * each answer. setUp reuses PayRouterTest.SignedInUser with a token from the local server, so the
 * routes see account 10001 signed in. Requests missing required fields answer -4, and an unknown
 * currency code answers -1.
 */
package com.dalmeto.pay.common.imp.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalmeto.pay.cn.xsdk.PayRouterTest;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.RouterResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import localserver.LocalBff;

/**
 * The pay-common routes against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCommonRouterTest {

    @Before
    public void setUp() throws Exception {
        // Registered before every test; LocalBff.server() supplies both the server the routes call
        // and the token.
        XServiceManager.register(new PayRouterTest.SignedInUser(LocalBff.server().signIn("10001")));
    }

    private static RouterResponse route(String api, String json) throws Exception {
        AtomicReference<RouterResponse> resp = new AtomicReference<>();
        XSdk.route(api, json, r -> {
            resp.set(r);
            return Unit.INSTANCE;
        });
        return LocalBff.await(resp::get);
    }

    @Test
    public void youthChargeCheckAndReport() throws Exception {
        // Age 16 with preMoney 30.00 answers 0 and a limit of 0 from the local server; a request
        // without preMoney and age is refused with -4, and a charge report answers 0.
        RouterResponse check = route("papersdk://api/youth/checkcharge", "{\"zoneId\":\"1\",\"roleId\":\"r1\",\"preMoney\":\"30.00\",\"age\":16}");
        assertEquals(0, check.ret());
        assertEquals(0, ((Number) check.getDataMap().get("limit")).intValue());
        assertEquals(-4, route("papersdk://api/youth/checkcharge", "{\"zoneId\":\"1\",\"roleId\":\"r1\"}").ret());
        assertEquals(0, route("papersdk://api/youth/reportcharge", "{\"zoneId\":\"1\",\"roleId\":\"r1\",\"money\":\"30.00\"}").ret());
    }

    @Test
    public void tradeStatusOfAnOrderIsUnpaid() throws Exception {
        // The local server reports status 0 with desc unpaid for LS1; a request with no orderId
        // answers -4.
        RouterResponse r = route("papersdk://api/pay/tradeStatus", "{\"orderId\":\"LS1\"}");
        assertEquals(0, r.ret());
        assertEquals(0, ((Number) r.getDataMap().get("status")).intValue());
        assertEquals("unpaid", r.getDataMap().get("desc"));
        assertEquals(-4, route("papersdk://api/pay/tradeStatus", "{}").ret());
    }

    @Test
    public void currencyDetailFromTheBuiltInTable() throws Exception {
        // The server is only started; the detail comes from a table built into the SDK, so CNY has
        // a non-empty symbol and XYZ, absent from it, answers -1.
        LocalBff.server();
        RouterResponse r = route("papersdk://api/pay/currency/detail", "{\"code\":\"CNY\"}");
        assertEquals(0, r.ret());
        assertEquals("CNY", r.getDataMap().get("code"));
        assertFalse(((String) r.getDataMap().get("symbol")).isEmpty());
        assertEquals(-1, route("papersdk://api/pay/currency/detail", "{\"code\":\"XYZ\"}").ret());
    }
}

/*
 * Drives the CN pay routes through XSdk.route with a user signed in to the local server, and reads
 * each answer from a callback that LocalBff.await polls. setUp starts the server, initialises
 * SdkUtil, builds an activity that DALREMEX uses as its current one, and registers SignedInUser as
 * the IUserInfoService, so every route sees account 10001. The UI buy test clicks through the
 * choose and failure dialogs by resource id. The other tests call routes without UI and check ret,
 * msg and data for the unpaid outcomes the local server gives.
 */
package com.dalmeto.pay.cn.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.pay.cn.paperpay.PayChooseDialog;
import com.dalmeto.pay.cn.paperpay.PayFailedDialog;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import localserver.LocalBff;
import localserver.LocalServer;

/**
 * The CN pay routes against the local server, whose billing never sees a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRouterTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer server = LocalBff.server();
        SdkUtil.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DALREMEX.getInstance().setActivity(activity);
        // The token from the local server's signIn lets the pay routes act for nid 10001.
        XServiceManager.register(new SignedInUser(server.signIn("10001")));
    }

    /**
     * The account signed in to the local server, as the login module reports it.
     */
    public static class SignedInUser implements IUserInfoService {
        /**
         * Not final: clearLoginInfo sets it to null, which is how buyNeedsALogin makes the route
         * see no login.
         */
        private LoginResult login = new LoginResult();

        public SignedInUser(String token) {
            login.setNid("10001");
            login.setToken(token);
        }

        @Override
        public LoginResult getLoginInfo() {
            return login;
        }

        @Override
        public void clearLoginInfo() {
            login = null;
        }

        /**
         * Role, client and domain methods keep nothing and answer null; these tests rely only on
         * the login info.
         */
        @Override
        public void submitData(RoleInfo roleInfo) {
        }

        @Override
        public RoleInfo getRoleInfo() {
            return null;
        }

        @Override
        public BffClient getBffClient() {
            return null;
        }

        @Override
        public String getNetworkDomain() {
            return null;
        }

        @Override
        public void setBirthday(String year, String month, String day, ICallback<BaseResult<Object>> callback) {
        }
    }

    /**
     * Routes and blocks until the callback fires, returning that answer; the UI buy test calls
     * XSdk.route itself so that it can drive the dialogs before waiting.
     */
    private static RouterResponse route(String api, String json) throws Exception {
        AtomicReference<RouterResponse> resp = new AtomicReference<>();
        XSdk.route(api, json, r -> {
            resp.set(r);
            return Unit.INSTANCE;
        });
        return LocalBff.await(resp::get);
    }

    /**
     * Polls until the latest dialog is a showing instance of type; only the latest dialog is
     * looked at, so one covered by another does not count.
     */
    private static <T extends Dialog> T awaitDialog(Class<T> type) throws Exception {
        return LocalBff.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
        });
    }

    /**
     * Resolves ids by name in the application's package, so pay views are found without the pay
     * module's R class.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void buyThroughTheCashierEndsUnpaidAfterTheRetry() throws Exception {
        AtomicReference<RouterResponse> resp = new AtomicReference<>();
        // useUI true opens the cashier dialogs; the answer arrives only after they are closed, so
        // the reference is awaited at the very end.
        XSdk.route("papersdk://api/pay/buy", "{\"productId\":\"card_30\",\"productName\":\"畅玩卡\",\"money\":\"30.00\","
                + "\"shelfId\":\"1\",\"zoneId\":\"1\",\"roleId\":\"r1\",\"useUI\":true}", r -> {
            resp.set(r);
            return Unit.INSTANCE;
        });

        // charge checked, pay ways listed: Alipay first and selected
        PayChooseDialog choose = awaitDialog(PayChooseDialog.class);
        // The price shown is the money string passed in, unchanged.
        assertEquals("30.00", ((TextView) choose.findViewById(id("product_price_tv"))).getText().toString());
        choose.findViewById(id("pay_commit_cons")).performClick();

        // order made; Alipay cannot be reached, so the cashier shows a timeout with a retry
        PayFailedDialog failed = awaitDialog(PayFailedDialog.class);
        TextView title = failed.findViewById(id("pay_fail_title_tv"));
        assertEquals("支付超时", title.getText().toString());

        // the retry asks the trade status: the order is unpaid
        failed.findViewById(id("retry_cons")).performClick();
        // The same title view is reused: after the retry its text switches to the failure title
        // once the trade status comes back, so the poll watches the text, not a new dialog.
        LocalBff.await(() -> "支付失败".equals(title.getText().toString()) ? true : null);
        failed.findViewById(id("close_rl")).performClick();

        // Closing the failure dialog sends the answer: ret -1, msg unpaid, and code "0" in its
        // data as a string.
        RouterResponse r = LocalBff.await(resp::get);
        assertEquals(-1, r.ret());
        assertEquals("unpaid", r.msg());
        assertEquals("0", r.getDataMap().get("code"));
    }

    /**
     * The WeChat SDK's classes carry no stack map frames; instrumenting them has Robolectric
     * compute the frames, so the JVM verifier accepts them.
     */
    @Test
    @Config(instrumentedPackages = "com.tencent.mm.opensdk")
    public void directWeChatPayEndsUnpaid() throws Exception {
        // payMethod 2 skips the cashier; with no WeChat app on the device the route answers -1
        // with a message that begins with the SDK's code -3.
        RouterResponse r = route("papersdk://api/pay/buy", "{\"productId\":\"card_30\",\"money\":\"30.00\","
                + "\"zoneId\":\"1\",\"roleId\":\"r1\",\"payMethod\":2}");
        assertEquals(-1, r.ret());
        assertEquals("-3 未安装微信", r.msg());
    }

    @Test
    public void qrCodeOrderWithoutCodeIsRefused() throws Exception {
        // payMethod 7 still creates an order, whose id starts with LS, but with no QR code in the
        // reply the route answers -1.
        RouterResponse r = route("papersdk://api/pay/buy", "{\"productId\":\"card_30\",\"money\":\"30.00\","
                + "\"zoneId\":\"1\",\"roleId\":\"r1\",\"payMethod\":7}");
        assertEquals(-1, r.ret());
        assertEquals("qrcode is null", r.msg());
        assertTrue(r.getDataMap().get("orderId").toString().startsWith("LS"));
    }

    @Test
    public void buyNeedsALogin() throws Exception {
        // Empties the registered user's login so the route finds none and answers -1 not login.
        XServiceManager.getService(IUserInfoService.class).clearLoginInfo();
        RouterResponse r = route("papersdk://api/pay/buy", "{\"productId\":\"card_30\",\"money\":\"30.00\"}");
        assertEquals(-1, r.ret());
        assertEquals("not login", r.msg());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void productInfoComesFromTheServer() throws Exception {
        // type 1 with shelf, zone and role ids returns the server's product list, with card_30
        // first.
        RouterResponse r = route("papersdk://api/pay/productinfo", "{\"type\":1,\"shelfId\":\"1\",\"zoneId\":\"1\",\"roleId\":\"r1\"}");
        assertEquals(0, r.ret());
        Map<String, Object> data = (Map<String, Object>) r.getDataMap().get("data");
        List<Map<String, Object>> products = (List<Map<String, Object>>) data.get("products");
        assertEquals("card_30", products.get(0).get("product_id"));
    }

    @Test
    public void productInfoRefusesBadTypeAndMissingIds() throws Exception {
        // type 2 answers -9; with a valid type but no roleId the answer is -4 naming the missing
        // field.
        assertEquals(-9, route("papersdk://api/pay/productinfo", "{\"type\":2,\"shelfId\":\"1\",\"zoneId\":\"1\",\"roleId\":\"r1\"}").ret());
        RouterResponse r = route("papersdk://api/pay/productinfo", "{\"type\":1,\"shelfId\":\"1\",\"zoneId\":\"1\"}");
        assertEquals(-4, r.ret());
        assertEquals("roleId is null", r.msg());
    }

    @Test
    public void orderCompleteNeedsTheOrderId() throws Exception {
        // An empty body is refused with -4; with orderId and channelOrderId the route answers 0.
        assertEquals(-4, route("papersdk://api/pay/ordercomplete", "{}").ret());
        assertEquals(0, route("papersdk://api/pay/ordercomplete", "{\"orderId\":\"LS1\",\"channelOrderId\":\"c1\"}").ret());
    }
}

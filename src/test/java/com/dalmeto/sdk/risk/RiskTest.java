/*
 * Runs each guarded request on its own executor thread through a Bff client pointed at the local
 * server. Meanwhile the test thread waits for the dialog of the risk code, taps through it and
 * then waits on the call's Future. A passed SMS code or a solved captcha is expected to return
 * code 0 with a balance in data. Closing, giving up or a deny ends with ErrorCode.CHECK_CANCEL, a
 * cancelled face check with -2, and an expired login with 1012. setUp also checks that
 * RiskCtrl.baseUrl already equals the local server's URL.
 */
package com.dalmeto.sdk.risk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.risk.handler.code.CodeVerifyDialog;
import com.dalmeto.sdk.risk.handler.code.DenyDialog;
import com.dalmeto.sdk.risk.handler.code.SecondConfirmDialog;
import com.dalmeto.sdk.risk.handler.face.FaceWelcomeDialog;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalmeto.sdk.util.flow.CaptchaCountdown;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.geetest.captcha.GTCaptcha4Client;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import localserver.LocalBff;
import localserver.LocalServer;
import retrofit2.Call;
import retrofit2.http.POST;

/**
 * A BFF call answered with a risk code goes through RiskCtrlInterceptor to the handler of that code,
 * against the local server; a passed check sends the call again, anything else answers in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskTest {

    /**
     * Each path is answered by the local server with a different risk code, so each method leads
     * to a different handler.
     */
    interface Guarded {
        @POST("/v1/test/risk/message")
        Call<Result<Map<String, Object>>> message();

        @POST("/v1/test/risk/figure")
        Call<Result<Map<String, Object>>> figure();

        @POST("/v1/test/risk/face")
        Call<Result<Map<String, Object>>> face();

        @POST("/v1/test/risk/deny")
        Call<Result<Map<String, Object>>> deny();
    }

    /**
     * Its url() is both the Bff base URL for every request and the value RiskCtrl.baseUrl must
     * equal.
     */
    private LocalServer server;

    /** The game init route runs the PSDKRisk task (RiskAdaptInitListener -> RiskCtrl.init). */
    @Before
    public void setUp() throws Exception {
        server = LocalBff.server();
        // The check runs before SdkUtil.init, so RiskCtrl.baseUrl must already hold the server's
        // URL at this point.
        assertEquals(server.url(), RiskCtrl.baseUrl);
        SdkUtil.init(RuntimeEnvironment.getApplication());
        // The built activity is not kept; dialogs are found later through ShadowDialog.
        Robolectric.buildActivity(Activity.class).setup();
    }

    private interface Request {
        Call<Result<Map<String, Object>>> call(Guarded api);
    }

    /**
     * Each call gets a new single-thread executor, so execute() blocks there while the test thread
     * answers the dialogs; the response body becomes the Future's value.
     */
    private Future<Result<Map<String, Object>>> send(Request request) {
        return Executors.newSingleThreadExecutor().submit(
                () -> request.call(Bff.create(server.url(), Guarded.class)).execute().body());
    }

    /**
     * Polls until the latest dialog is of the asked type and showing; any other dialog yields null
     * and the polling goes on.
     */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        return LocalBff.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
        });
    }

    /**
     * The supplier answers null until the Future is done, since null means not yet to the poll;
     * get() then returns at once or throws the call's failure wrapped in an ExecutionException.
     */
    private static <T> T done(Future<T> f) throws Exception {
        LocalBff.await(() -> f.isDone() ? true : null);
        return f.get();
    }

    @Test
    public void smsCheckPassedSendsTheCallAgain() throws Exception {
        Future<Result<Map<String, Object>>> call = send(Guarded::message);
        CodeVerifyDialog d = dialog(CodeVerifyDialog.class);
        // The account prefix is expected to be filled with "138"; the test types only the middle
        // part, "1234", before asking for a code.
        assertEquals("138", d.<android.widget.TextView>findViewById(R.id.pppc_risk_acc_pre).getText().toString());

        d.<XEditLayout>findViewById(R.id.pppc_risk_acc_mid).getEditor().setText("1234");
        d.findViewById(R.id.pppc_risk_get_code).performClick();
        // Waits until CaptchaCountdown is no longer idle, which shows the code request has started
        // its countdown, before the code is entered.
        LocalBff.await(() -> CaptchaCountdown.isIdle() ? null : true);
        d.<XEditLayout>findViewById(R.id.pppc_risk_code).getEditor().setText("123456");
        // Submitting "123456" passes the check, and the call is expected to be sent again and
        // answer code 0.
        d.findViewById(R.id.pppc_risk_next).performClick();

        Result<Map<String, Object>> result = done(call);
        assertEquals(0, result.getCode());
        assertNotNull(result.getData().get("balance"));
    }

    @Test
    public void smsCheckClosedAndGivenUpFails() throws Exception {
        Future<Result<Map<String, Object>>> call = send(Guarded::message);
        CodeVerifyDialog d = dialog(CodeVerifyDialog.class);
        // Closing does not end the call; it opens a SecondConfirmDialog, and confirming there
        // gives up.
        d.findViewById(R.id.pppc_risk_close).performClick();
        SecondConfirmDialog confirm = dialog(SecondConfirmDialog.class);
        confirm.getOk().performClick();

        Result<Map<String, Object>> result = done(call);
        assertEquals(ErrorCode.CHECK_CANCEL.getValue(), result.getCode());
    }

    @Test
    public void denyShowsTheNoticeAndFails() throws Exception {
        Future<Result<Map<String, Object>>> call = send(Guarded::deny);
        DenyDialog d = dialog(DenyDialog.class);
        assertEquals("denied by risk control", d.getTips().getText().toString());
        d.getClose().performClick();

        Result<Map<String, Object>> result = done(call);
        assertEquals(ErrorCode.CHECK_CANCEL.getValue(), result.getCode());
        assertEquals("denied by risk control", result.getInfo());
    }

    @Test
    public void solvedCaptchaSendsTheCallAgain() throws Exception {
        // Sets what GTCaptcha4Client reports for the next captcha, so no dialog is tapped and the
        // call is awaited directly.
        GTCaptcha4Client.nextSuccess = "{\"captcha_id\":\"local-captcha\",\"lot_number\":\"l1\",\"pass_token\":\"p1\","
                + "\"gen_time\":\"1\",\"captcha_output\":\"o1\"}";
        Result<Map<String, Object>> result = done(send(Guarded::figure));
        assertEquals(0, result.getCode());
        assertNotNull(result.getData().get("balance"));
    }

    @Test
    public void closedCaptchaAsksThenGivesUp() throws Exception {
        // With no success result the captcha counts as closed, which brings up the
        // SecondConfirmDialog.
        GTCaptcha4Client.nextSuccess = null;
        Future<Result<Map<String, Object>>> call = send(Guarded::figure);
        SecondConfirmDialog d = dialog(SecondConfirmDialog.class);
        d.getOk().performClick();

        Result<Map<String, Object>> result = done(call);
        assertEquals(ErrorCode.CHECK_CANCEL.getValue(), result.getCode());
    }

    @Test
    public void faceCheckCancelledFails() throws Exception {
        Future<Result<Map<String, Object>>> call = send(Guarded::face);
        FaceWelcomeDialog d = dialog(FaceWelcomeDialog.class);
        d.findViewById(R.id.pppc_risk_close).performClick();

        Result<Map<String, Object>> result = done(call);
        // A cancelled face check is expected to answer -2, not ErrorCode.CHECK_CANCEL.
        assertEquals(-2, result.getCode());
    }

    @Test
    public void faceCheckWithExpiredLoginFinishes() throws Exception {
        Future<Result<Map<String, Object>>> call = send(Guarded::face);
        // Tapping ok starts the face flow instead of closing it.
        dialog(FaceWelcomeDialog.class).findViewById(R.id.pppc_risk_ok).performClick();

        // the nid/token of the risk answer are not signed in: real-name info answers 1012
        Result<Map<String, Object>> result = done(call);
        assertEquals(1012, result.getCode());
        assertEquals("登录失败，请重新登录", result.getInfo());
    }

    @Test
    public void initFetchesTheDoidThatBffSends() throws Exception {
        // RiskCtrl.init gave Bff the DOID factory; the DOID is fetched in the background
        String doid = LocalBff.await(() -> Bff.getClient().getBuilder().getDoid().create());
        assertEquals("local-doid-0001", doid);
        // After init, initParams also carries a captcha id.
        assertTrue(RiskCtrl.INSTANCE.initParams().getCaptcha_id() != null);
    }
}

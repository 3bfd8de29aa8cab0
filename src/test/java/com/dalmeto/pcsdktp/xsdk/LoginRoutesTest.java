/*
 * Drives the login SDK's routes and dialogs under Robolectric against the local server. setUp
 * starts the server, gives LitePal and SdkUtil this test's application and sets a DisplayActivity
 * as DALREMEX's activity. tearDown dismisses every dialog still showing and clears the signed-in
 * user, so each test starts with no account and reaches the phone login. route starts a call and
 * returns the reference its first answer lands in, so a test can work the dialogs before awaiting;
 * answer does both at once, and phoneLogin plays a code login. Results are read from the answer's
 * auth data, LoginHistoryDao and the user service.
 */
package com.dalmeto.pcsdktp.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.login.LoginCompat;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.config.UiConfig;
import com.beltador.pcsdktp.history.LoginHistory;
import com.beltador.pcsdktp.history.LoginHistoryDao;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.dialog.CheckLoginNotifyDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoginHistoryDialog;
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog;
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;
import localserver.LocalServer;

/**
 * The account routes of the login SDK as the game calls them, against the local server: code,
 * password and history logins through their dialogs, logout, role data and the login skin.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRoutesTest {
    /**
     * The youth login route: with no account stored it opens the phone login, and with a stored
     * signed-out account it opens the history list.
     */
    private static final String LOGIN = "papersdk://api/account/youth/login";

    @Before
    public void setUp() throws Exception {
        LocalBff.server();
        // every test has a fresh data folder; the history store opens its database there
        LitePal.initialize(RuntimeEnvironment.getApplication());
        // the dialogs open on the top activity of this test's application
        SdkUtil.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        DALREMEX.getInstance().setActivity(activity);
    }

    @After
    public void tearDown() {
        // login dialogs left on screen would keep the next login route busy
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            // Iterates over a copy so that dismissing a dialog cannot disturb the list being
            // walked.
            if (d.isShowing()) d.dismiss();
        }
        // Clears only the in-memory user; the history database needs no clearing because each test
        // gets a fresh data folder.
        LoginServiceManager.getUserService().clearLoginInfo();
    }

    /**
     * compareAndSet keeps only the first answer, so a later callback, such as one sent when a
     * dialog closes, cannot replace the result a test checks.
     */
    private static AtomicReference<RouterResponse> route(String api, String json) {
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        XSdk.route(api, json, r -> {
            answer.compareAndSet(null, r);
            return kotlin.Unit.INSTANCE;
        });
        return answer;
    }

    /**
     * Routes and waits in one step; only suited to routes that answer without any dialog input.
     */
    private static RouterResponse answer(String api, String json) throws Exception {
        return LocalBff.await(route(api, json)::get);
    }

    /**
     * Polls until a match exists, then returns it; the unchecked cast holds because only dialogs
     * passing type.isInstance are returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // the newest showing one: the welcome of a login may come up after it
        return (T) LocalBff.await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return dialogs.get(i);
            }
            return null;
        });
    }

    /**
     * The id must name an XEditLayout, otherwise the cast throws ClassCastException.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((XEditLayout) dialog.findViewById(id)).setText(text);
    }

    /** Fills the phone login dialog, sends the code and signs in with the code the server sent. */
    private static void phoneLogin(PhoneLoginDialog phone, String number, String code) throws Exception {
        type(phone, R.id.phone_number_et, number);
        phone.findViewById(R.id.protocol_agree_iv).performClick();
        phone.findViewById(R.id.get_code_tv).performClick();
        // the sending spinner closes once the server answered the code request
        Dialog sending = ShadowDialog.getLatestDialog();
        // The latest dialog is captured right after the click, before any looper idle, so it is
        // this code request's spinner and not a dialog that comes later.
        assertTrue(sending instanceof LoadingDialog);
        LocalBff.await(() -> sending.isShowing() ? null : true);
        type(phone, R.id.phone_code_et, code);
        phone.findViewById(R.id.login_tv).performClick();
    }

    /**
     * Round-trips data() through fastjson so its fields can be read by name whatever type data()
     * holds.
     */
    private static JSONObject auth(RouterResponse response) {
        return JSON.parseObject(JSON.toJSONString(response.data()));
    }

    @Test
    public void youthLoginByPhoneAndCodeAnswersTheAuth() throws Exception {
        // the login's TLog goes to the tracker's qos channel
        LocalServer server = LocalBff.server();
        // Points the qos tracker at the local server's events path, so the login's report can be
        // read back from the bodies the server received.
        EchoTracker.init("qos", new Config(server.url() + "v1/track/events"));
        AtomicReference<RouterResponse> answer = route(LOGIN, "{}");
        // no account on this device: one-key login checks its environment (spinner), which fails
        // here, and the phone login opens
        PhoneLoginDialog phone = shown(PhoneLoginDialog.class);
        // The first dialog shown in this test is the one-key spinner, so the one-key attempt ran
        // before the phone login opened.
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);
        phoneLogin(phone, "13800000021", "123456");
        RouterResponse response = LocalBff.await(answer::get);
        // A successful login answers 0 with the phone number as nid, saves the account as the
        // latest history entry and signs it in to the user service.
        assertEquals(0, response.ret());
        assertEquals("13800000021", auth(response).getString("nid"));
        assertNotNull(auth(response).getString("token"));
        assertEquals("13800000021", LoginHistoryDao.getLatest().getAccount());
        assertEquals("13800000021", LoginServiceManager.getUserService().getLoginInfo().getNid());
        String tlog = LocalBff.await(() -> server.received("/v1/track/events").stream()
                .filter(b -> b.contains("SDKRouterEventCustom")).findFirst().orElse(null));
        // Either event status is accepted; only the sending of the router event is required.
        assertTrue(tlog, tlog.contains("\"EventStatus\":2") || tlog.contains("\"EventStatus\":1"));
    }

    @Test
    public void oneKeyCheckIsReportedToTheTracker() throws Exception {
        LocalServer server = LocalBff.server();
        EchoTracker.init("qos", new Config(server.url() + "v1/track/events"));
        // no carrier here: the environment check fails, and its report (event 0) is tracked
        assertEquals(-1, answer("papersdk://api/account/youth/phone/automatic/check", "{}").ret());
        String report = LocalBff.await(() -> server.received("/v1/track/events").stream()
                .filter(b -> b.contains("\"eventValue1\":0")).findFirst().orElse(null));
        assertTrue(report, report.contains("eventId"));
    }

    @Test
    public void signedInAccountSignsInAgainByItselfAfterARestart() throws Exception {
        // The first login saves the account and its tokens in the history store.
        AtomicReference<RouterResponse> first = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000030", "123456");
        String firstToken = auth(LocalBff.await(first::get)).getString("token");

        // the app starts again: a new activity, nobody signed in in memory, and the login asked for
        LoginServiceManager.getUserService().clearLoginInfo();
        DALREMEX.getInstance().setActivity(Robolectric.buildActivity(DisplayActivity.class).setup().get());
        // The login answers without any dialog input: same nid, a new token, and the history list
        // never shown, so the stored account signed in again on its own.
        RouterResponse again = answer(LOGIN, "{}");
        assertEquals(0, again.ret());
        assertEquals("13800000030", auth(again).getString("nid"));
        assertFalse(firstToken.equals(auth(again).getString("token")));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoginHistoryDialog));
    }

    @Test
    public void legacyRoleSubmitRenewsTheRefreshToken() throws Exception {
        // the legacy server of the renewal is the developer config's U8SERVER_URL (port 18080)
        LocalBff.settingsServer();
        AtomicReference<RouterResponse> login = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000031", "123456");
        LocalBff.await(login::get);
        // The refresh token before the role submit; the wait below ends once PCUser holds a
        // different one.
        String refresh = PCUser.getInstance().getAuth().getRefresh_token();

        // a legacy game submits its role (type 3) through the legacy router; the server's
        // refresh tokens are inside the renewal window, so the renewal is asked for
        XSdk.setGameCallback(message -> { });
        PCRouter.router("papersdk://api/account/submitdata", "{\"dataType\":3,\"roleId\":\"role-9\"}");
        String renewed = LocalBff.await(() -> {
            String now = PCUser.getInstance().getAuth().getRefresh_token();
            return refresh.equals(now) ? null : now;
        });
        // The renewed token must also appear in the login result string that LoginCompat returns.
        assertTrue(LoginCompat.getLoginResult().contains(renewed));
    }

    @Test
    public void wrongCodeKeepsThePhoneLoginOpen() throws Exception {
        AtomicReference<RouterResponse> answer = route(LOGIN, "{}");
        PhoneLoginDialog phone = shown(PhoneLoginDialog.class);
        // The local server rejects this code. The looper is idled 21 times with a half-second
        // pause between, after which no answer may have arrived, the dialog must still show and no
        // account may be stored.
        phoneLogin(phone, "13800000022", "000000");
        for (int i = 0; i < 20; i++) LocalBff.await(() -> true);
        Thread.sleep(500);
        LocalBff.await(() -> true);
        assertNull(answer.get());
        assertTrue(phone.isShowing());
        assertFalse(LoginHistoryDao.hasLocalAccount());

        // closing the dialog answers the cancel
        phone.findViewById(R.id.close_iv).performClick();
        // The cancel answer is -2.
        assertEquals(-2, LocalBff.await(answer::get).ret());
    }

    @Test
    public void passwordLoginFromTheLoginTypeIcon() throws Exception {
        AtomicReference<RouterResponse> answer = route(LOGIN, "{}");
        PhoneLoginDialog phone = shown(PhoneLoginDialog.class);
        // the phone dialog offers the other login types; password login is the one left
        ((ViewGroup) phone.findViewById(R.id.password_login_type)).getChildAt(0).performClick();
        PasswordLoginDialog password = shown(PasswordLoginDialog.class);
        type(password, R.id.account_et, "13800000023");
        type(password, R.id.password_et, "secret1");
        password.findViewById(R.id.protocol_agree_iv).performClick();
        password.findViewById(R.id.login_tv).performClick();
        RouterResponse response = LocalBff.await(answer::get);
        assertEquals(0, response.ret());
        assertEquals("13800000023", auth(response).getString("nid"));
    }

    @Test
    public void historyLogsInAgainByRefreshToken() throws Exception {
        AtomicReference<RouterResponse> first = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000024", "123456");
        String firstToken = auth(LocalBff.await(first::get)).getString("token");
        // The tokens before logout, compared after the history login to show that it obtained new
        // ones from the server.
        String firstRefresh = LoginHistoryDao.getLatest().getRefreshToken();
        answer("papersdk://api/account/logout", "{}");

        // a stored account, signed out: the history list opens, and its login button signs in again
        AtomicReference<RouterResponse> again = route(LOGIN, "{}");
        LoginHistoryDialog history = shown(LoginHistoryDialog.class);
        history.findViewById(R.id.login_tv).performClick();
        RouterResponse response = LocalBff.await(again::get);
        assertEquals(0, response.ret());
        assertEquals("13800000024", auth(response).getString("nid"));
        assertFalse(firstToken.equals(auth(response).getString("token")));
        assertFalse(firstRefresh.equals(LoginHistoryDao.getLatest().getRefreshToken()));
        // The same account's entry counts two logins: the code login and the history login.
        assertEquals(2, LoginHistoryDao.getLatest().getLoginCount());
    }

    @Test
    public void expiredRefreshTokenRemovesTheHistoryEntry() throws Exception {
        AtomicReference<RouterResponse> first = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000025", "123456");
        LocalBff.await(first::get);
        answer("papersdk://api/account/logout", "{}");
        LoginHistory stored = LoginHistoryDao.getLatest();
        // Gson reads the stored auth JSON for its refresh token, and fastjson edits the same JSON,
        // so every other field stays as stored; save() writes it back for the history login to
        // read.
        LoginResult result = new Gson().fromJson(stored.getAuthResult(), LoginResult.class);
        JSONObject expired = JSON.parseObject(stored.getAuthResult());
        expired.put("refresh_token", "expired-" + result.getRefreshToken());
        stored.setAuthResult(expired.toJSONString());
        stored.save();

        // The answer is not kept; the test only watches the history entry disappear.
        route(LOGIN, "{}");
        LoginHistoryDialog history = shown(LoginHistoryDialog.class);
        history.findViewById(R.id.login_tv).performClick();
        // the server answers 1013: the entry is dropped
        LocalBff.await(() -> LoginHistoryDao.hasLocalAccount() ? null : true);
    }

    @Test
    public void logoutRouteClearsTheSignedInUser() throws Exception {
        AtomicReference<RouterResponse> login = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000026", "123456");
        LocalBff.await(login::get);

        RouterResponse response = answer("papersdk://api/account/logout", "{}");
        assertEquals(0, response.ret());
        // Logout answers 0 and leaves no login info in the user service.
        assertNull(LoginServiceManager.getUserService().getLoginInfo());
        // the account stays in the history for the next login
        assertTrue(LoginHistoryDao.hasLocalAccount());
    }

    @Test
    public void submitDataKeepsTheRoleForCrossUserInfo() throws Exception {
        AtomicReference<RouterResponse> login = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000027", "123456");
        LocalBff.await(login::get);

        // dataType 2 with roleId, zoneId and roleName; the cross userinfo route then reports these
        // together with the signed-in nid.
        RouterResponse submitted = answer("papersdk://api/account/submitdata",
                "{\"dataType\":2,\"roleId\":\"role-7\",\"zoneId\":\"zone-3\",\"roleName\":\"hero\"}");
        assertEquals(0, submitted.ret());
        JSONObject user = JSON.parseObject(JSON.toJSONString(answer("papersdk://cross/userinfo/get", "{}").data()));
        assertEquals("13800000027", user.getString("nid"));
        assertEquals("role-7", user.getString("roleId"));
        assertEquals("zone-3", user.getString("zoneId"));
    }

    @Test
    public void submitDataOfARoleWithoutRoleIdAnswersMinus4() throws Exception {
        // dataType 3 needs a roleId and answers -4 without one, while dataType 1 is accepted with
        // no role fields.
        assertEquals(-4, answer("papersdk://api/account/submitdata", "{\"dataType\":3}").ret());
        assertEquals(0, answer("papersdk://api/account/submitdata", "{\"dataType\":1}").ret());
    }

    @Test
    public void realNameUiAnswersByTheAccountsRealNameState() throws Exception {
        // new char[45] holds 45 '\0' characters that replace turns into 'x'; content of that
        // length is refused with -4.
        String tooLong = new String(new char[45]).replace('\0', 'x');
        assertEquals(-4, answer("papersdk://api/account/bind/realname/ui", "{\"content\":\"" + tooLong + "\"}").ret());
        // Short content with nobody signed in answers -1; after a login whose account already has
        // a real name, the same request answers -102.
        assertEquals(-1, answer("papersdk://api/account/bind/realname/ui", "{\"content\":\"tips\"}").ret());

        AtomicReference<RouterResponse> login = route(LOGIN, "{}");
        phoneLogin(shown(PhoneLoginDialog.class), "13800000029", "123456");
        LocalBff.await(login::get);
        // the server knows this account's real name already
        assertEquals(-102, answer("papersdk://api/account/bind/realname/ui", "{\"content\":\"tips\"}").ret());
    }

    @Test
    public void uiConfigRouteSetsTheLoginDialogSkin() throws Exception {
        // The color string #FF112233 is read as ARGB, giving the int 0xFF112233 in UiConfig, and
        // the service URL is kept as given.
        RouterResponse response = answer("papersdk://api/account/login/ui/config",
                "{\"buttonColor\":\"#FF112233\",\"customerServiceUrl\":\"http://127.0.0.1/help\"}");
        assertEquals(0, response.ret());
        assertEquals(0xFF112233, UiConfig.INSTANCE.getButtonColor());
        assertEquals("http://127.0.0.1/help", UiConfig.INSTANCE.getCustomerServiceUrl());
    }

    @Test
    public void ageBanWithoutLimitAgeNamesEighteen() throws Exception {
        // Calls checkLimitType directly, without a route, with limit_type 3 and limit_age 0; the
        // notice must still name 18 as the age.
        LoginResult result = new Gson().fromJson(
                "{\"nid\":\"1\",\"youth_msg\":{\"auth_status\":3,\"limit_type\":3,\"limit_age\":0}}", LoginResult.class);
        LoginStepManager.checkLimitType(DALREMEX.getInstance().getActivity(), "13800000028", result);
        CheckLoginNotifyDialog notice = shown(CheckLoginNotifyDialog.class);
        String text = ((TextView) notice.findViewById(R.id.check_login_tips)).getText().toString();
        assertTrue(text, text.contains("18"));
    }

    /** Robolectric's activity contexts are not tied to a display, which the login dialogs read. */
    public static class DisplayActivity extends Activity {
        /**
         * Answers the window manager's default display, so the login dialogs get a display from
         * this activity.
         */
        @Override
        public Display getDisplay() {
            return getWindowManager().getDefaultDisplay();
        }
    }
}

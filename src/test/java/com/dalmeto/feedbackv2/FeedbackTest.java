/*
 * Exercises the network-check dialog end to end under Robolectric. Each test stores a client
 * config whose netDiagnosis2 array lists check groups, routes the dialog's API with a style config
 * taken from INetCheckConfigService, waits for the dialog and clicks its views by resource name. A
 * loopback HttpServer on a free port serves /cdn for the HTTP check. The main looper is driven by
 * hand, so every wait goes through await, which idles the looper between polls. Answers given to
 * the route's callback collect in answers, and a test that expects none checks that the list stays
 * empty.
 */
package com.dalmeto.feedbackv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltador.feedbackv2.NetCheckConfig;
import com.beltador.gamelib.PCPrefer;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.feedback.api.INetCheckConfigService;
import com.dalmeto.sdk.util.SdkUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The network-diagnosis dialog as the home screen's wifi icon opens it: route papersdk://api/reportUI/v2
 * with the style config of INetCheckConfigService, checks from the cached client config.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String API = "papersdk://api/reportUI/v2";

    /**
     * Every answer the route gives during one test, in arrival order; the first entry is the first
     * answer.
     */
    private final List<RouterResponse> answers = new ArrayList<>();
    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        XSpi.checkAndInit(app);
        SdkUtil.init(app);
        Robolectric.buildActivity(Activity.class).setup();
        // Port 0 lets the system pick a free port, which the tests read back from getAddress();
        // the /cdn handler answers 200 with a short body so the HTTP check succeeds.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cdn", exchange -> {
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the stored client config so the checks one test stores do not reach the next one.
        PCPrefer.setString(PCPrefer.CLIENT_CONFIG, "");
    }

    /**
     * Polls up to 300 times with a 20 ms sleep, about six seconds plus looper time, and idles the
     * main looper before each read so that posted work runs. It returns the first non-null value,
     * and otherwise fails the test with an AssertionError.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) return t;
            Thread.sleep(20);
        }
        throw new AssertionError("no answer in time");
    }

    /**
     * Counts route calls across every test of this class; being static it keeps growing, so each
     * call advances the clock further than any earlier one did.
     */
    private static int runs;

    /**
     * Advances the main looper clock by 10 s times the new count (10 s on the first call, 20 s on
     * the second, and so on) before routing, then idles again so the dialog's posted setup runs
     * before the test looks for it.
     */
    private void route(String json) {
        // past the route's debounce window, which an earlier test may have opened
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10L * ++runs));
        XSdk.route(API, json, r -> {
            answers.add(r);
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one check entry; subtype is written both as subtype and as type, method is always 1,
     * and port stays 0 for entries that name a host or URL only.
     */
    private static JSONObject sub(int subtype, int monitorType, String dest, int port) {
        JSONObject sub = new JSONObject();
        sub.put("subtype", subtype);
        sub.put("type", subtype);
        sub.put("monitorType", monitorType);
        sub.put("method", 1);
        sub.put("dest", dest);
        sub.put("port", port);
        return sub;
    }

    /**
     * Wraps the entries as {parentclass: {parenttype, subclass: [...]}}, the shape of one element
     * of netDiagnosis2; the dialog shows one row per group followed by one row per entry.
     */
    private static JSONObject group(int parenttype, JSONObject... subs) {
        JSONObject parent = new JSONObject();
        parent.put("parenttype", parenttype);
        JSONArray list = new JSONArray();
        for (JSONObject s : subs) list.add(s);
        parent.put("subclass", list);
        JSONObject check = new JSONObject();
        check.put("parentclass", parent);
        return check;
    }

    /** The client config as the server would have sent it: {@code config} with the checks. */
    private static void setClientConfig(JSONObject config, JSONArray checks) {
        // The checks are put into the caller's object, so config itself changes; the stored value
        // is a whole {ret: 0, config} response serialized to one string under CLIENT_CONFIG.
        config.put("netDiagnosis2", checks);
        JSONObject clientConfig = new JSONObject();
        clientConfig.put("ret", 0);
        clientConfig.put("config", config);
        PCPrefer.setString(PCPrefer.CLIENT_CONFIG, clientConfig.toJSONString());
    }

    /**
     * Serializes the service's current NetCheckConfig with fastjson, giving the JSON that the
     * route takes as its style argument; badIconPathAnswersParseError edits one field of it.
     */
    private String styleConfig() {
        NetCheckConfig config = XServiceManager.getService(INetCheckConfigService.class).getConfig();
        return JSON.toJSONString(config);
    }

    /**
     * Waits until the latest dialog is a NetCheckDialog that is showing; any other latest dialog
     * keeps the poll going until await gives up.
     */
    private NetCheckDialog shownDialog() throws InterruptedException {
        return await(() -> ShadowDialog.getLatestDialog() instanceof NetCheckDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (NetCheckDialog) ShadowDialog.getLatestDialog() : null);
    }

    /**
     * Resolves the id by name through getIdentifier, so the test needs no import of the feedback
     * module's R class.
     */
    private static View view(NetCheckDialog dialog, String name) {
        Context c = dialog.getContext();
        return dialog.findViewById(c.getResources().getIdentifier(name, "id", c.getPackageName()));
    }

    @Test
    public void checksRunListedThenLogCopiedAndServiceOpened() throws Exception {
        // The HTTP check and the first connect check use this live server's port.
        int port = server.getAddress().getPort();
        int downPort;
        // Binding port 0 and closing the socket at once leaves a loopback port with nothing
        // listening, so the third connect check is refused and must fail.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            downPort = s.getLocalPort();
        }
        JSONArray checks = new JSONArray();
        // Group 0 holds one subtype-2 entry on localhost. Group 2 holds an HTTP entry for /cdn and
        // two connect entries, one to the live port and one to the closed port.
        checks.add(group(0, sub(2, 0, "localhost", 0)));
        checks.add(group(2, sub(6, 2, "http://127.0.0.1:" + port + "/cdn", 0),
                sub(7, 3, "127.0.0.1", port),
                sub(8, 3, "127.0.0.1", downPort)));
        setClientConfig(new JSONObject(), checks);

        route(styleConfig());
        NetCheckDialog dialog = shownDialog();
        View start = view(dialog, "start_check_button");
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "check_hint").getVisibility());

        // The copy button becomes visible only once the run ends, so waiting for it waits for all
        // checks; the spinner is gone and the service button shows by then.
        start.performClick();
        View copy = view(dialog, "copy_button");
        await(() -> copy.getVisibility() == View.VISIBLE ? copy : null);
        assertEquals(View.GONE, view(dialog, "checking_iv").getVisibility());
        assertEquals(View.VISIBLE, view(dialog, "service_button").getVisibility());

        androidx.recyclerview.widget.RecyclerView list =
                (androidx.recyclerview.widget.RecyclerView) view(dialog, "check_rv");
        // two group rows and four check rows
        assertEquals(6, list.getAdapter().getItemCount());
        List<com.beltador.gamelib.model.bean.result.NetCheck> data =
                ((com.beltador.feedbackv2.CheckListAdapter) list.getAdapter()).getData();
        // Entries 0 and 1 of getData are the two groups, so each subclass index follows the order
        // of the sub calls above.
        assertEquals("SUCCESS", data.get(0).parentclass.subclass.get(0).opStatus.name());
        assertEquals("SUCCESS", data.get(1).parentclass.subclass.get(0).opStatus.name());
        assertEquals("SUCCESS", data.get(1).parentclass.subclass.get(1).opStatus.name());
        com.beltador.gamelib.model.bean.result.NetSub refused = data.get(1).parentclass.subclass.get(2);
        assertEquals("FAILED", refused.opStatus.name());
        // The refused entry's message must begin with the game-gate delay error string, looked up
        // by name so the expected text comes from the app's resources.
        assertTrue(refused.errorMsg, refused.errorMsg.startsWith(app.getString(
                app.getResources().getIdentifier("pc_nc_game_gate_delay_error", "string", app.getPackageName()))));

        // Copy puts the check log on the clipboard; it must hold the DNS start line, the connect
        // line with the live port and the failure line of the refused check.
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String log = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(log, log.contains("start dns check"));
        assertTrue(log, log.contains("telnet 127.0.0.1 " + port));
        assertTrue(log, log.contains("game gate check failed"));

        // The service button starts an activity that Robolectric records rather than launches; its
        // extras must contain feedback.example.
        view(dialog, "service_button").performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.toString(), String.valueOf(web.getExtras()).contains("feedback.example"));
        // no error or cancel was reported
        assertTrue(answers.isEmpty());
    }

    @Test
    public void checksOfTheFetchedConfigRunAndCopyUploadsTodaysSdkLog() throws Exception {
        // game init fetches the client config from the local server
        localserver.LocalServer bff = localserver.LocalBff.server();
        // The client config is written during game init once the local server is up, and the
        // checks must not start before it is present.
        await(() -> PCPrefer.getString(PCPrefer.CLIENT_CONFIG, "").isEmpty() ? null : true);
        // Signs in as 30001 with a token the local server issued; the feedback upload that copy
        // triggers runs for this user.
        com.beltador.gamelib.model.bean.AuthLoginResult user = new com.beltador.gamelib.model.bean.AuthLoginResult();
        user.setNid("30001");
        user.setToken(bff.signIn("30001"));
        com.beltador.gamelib.Plugin.PCUser.getInstance().setAuthLoginData(user);

        route(styleConfig());
        NetCheckDialog dialog = shownDialog();
        view(dialog, "start_check_button").performClick();
        View copy = view(dialog, "copy_button");
        await(() -> copy.getVisibility() == View.VISIBLE ? copy : null);
        List<com.beltador.gamelib.model.bean.result.NetCheck> data = ((com.beltador.feedbackv2.CheckListAdapter)
                ((androidx.recyclerview.widget.RecyclerView) view(dialog, "check_rv")).getAdapter()).getData();
        // The fetched config has two groups, and every entry in them must succeed against the
        // local server; the message names the failing subtype and dest.
        assertEquals(2, data.size());
        for (com.beltador.gamelib.model.bean.result.NetCheck check : data) {
            for (com.beltador.gamelib.model.bean.result.NetSub sub : check.parentclass.subclass) {
                assertEquals(sub.subtype + " " + sub.dest, "SUCCESS", sub.opStatus.name());
            }
        }
        copy.performClick();

        // The log file upload comes first and must contain the route call and the sdk-log.log
        // path; the feedback record that follows must name that file.
        String file = await(() -> bff.received("/feedback/file").isEmpty() ? null : bff.received("/feedback/file").get(0));
        // the SDK's own log of today
        assertTrue(file, file.contains("route " + API) && file.contains("feedback/sdk-log.log"));
        String feedback = bff.received("/feedback/upload").get(0);
        assertTrue(feedback, feedback.contains("sdk-log.log") && !feedback.contains("deviceId\\u003dnull"));
    }

    @Test
    public void closeAnswersCancel() throws Exception {
        // Closing before any check runs answers -2 with msg cancel and dismisses the dialog.
        route(styleConfig());
        NetCheckDialog dialog = shownDialog();
        view(dialog, "close_cons").performClick();
        RouterResponse answer = await(() -> answers.isEmpty() ? null : answers.get(0));
        assertEquals(-2, answer.ret());
        assertEquals("cancel", answer.msg());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withoutClientConfigStartAnswersNotInit() throws Exception {
        // Cleared here as well, so no config is stored; the route still opens the dialog, and only
        // pressing start answers -1 not init.
        PCPrefer.setString(PCPrefer.CLIENT_CONFIG, "");
        route(styleConfig());
        NetCheckDialog dialog = shownDialog();
        view(dialog, "start_check_button").performClick();
        RouterResponse answer = await(() -> answers.isEmpty() ? null : answers.get(0));
        assertEquals(-1, answer.ret());
        assertEquals("not init", answer.msg());
    }

    @Test
    public void badIconPathAnswersParseError() throws Exception {
        // A close icon path that does not exist makes the route answer -4, naming the field, and
        // no dialog is ever shown in this test.
        JSONObject config = JSON.parseObject(styleConfig());
        config.put("basicCloseIcon", "/no/such/icon.png");
        route(config.toJSONString());
        RouterResponse answer = await(() -> answers.isEmpty() ? null : answers.get(0));
        assertEquals(-4, answer.ret());
        assertTrue(answer.msg(), answer.msg().contains("basicCloseIcon"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

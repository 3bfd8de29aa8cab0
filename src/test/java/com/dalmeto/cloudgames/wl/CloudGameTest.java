package com.dalmeto.cloudgames.wl;

import static com.dalmeto.cloudgames.wl.GameEnv.idle;
import static com.dalmeto.cloudgames.wl.GameEnv.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.cloudgames.wl.bean.GetBalanceResult;
import com.dalmeto.cloudgames.wl.dialog.ChangeTimeTypeDialog;
import com.dalmeto.cloudgames.wl.dialog.ChooseTimeTypeDialog;
import com.dalmeto.cloudgames.wl.dialog.HighPriorityQueuingDialog;
import com.dalmeto.cloudgames.wl.dialog.QueueStatusManager;
import com.dalmeto.cloudgames.wl.dialog.QueuingDialog;
import com.dalmeto.cloudgames.wl.service.QueueInternalService;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.dalmeto.sdk.cloud.export.CloudGame;
import com.dalmeto.sdk.cloud.export.GameState;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;
import com.welinkpaas.gamesdk.RemoteGame;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start button's way into a game: balance, time type, the queue dialogs (buy, cancel, change
 * time type), GameActivity's first frame, exit, and CloudGame.gameState following the game.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameTest {
    private Application app;
    private Activity home;
    private IUserInfoService user;
    private LocalServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = GameEnv.start();
        token = server.signIn("10001");
        user = signedIn(token);
        WLXSdk.WL_GAME_ID = "1001";
        XServiceManager.register(user);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // banners and queue dialogs are kept by their managers beyond a test: close them
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        XServiceManager.unregister(user);
        QueueStatusManager.stopInFreeQueue();
    }

    /** The signed-in user as the login module keeps it, with the app's BFF client. */
    private static IUserInfoService signedIn(String token) {
        LoginResult login = new LoginResult();
        login.setNid("10001");
        login.setToken(token);
        BffClient client = XServiceManager.getService(IAppConfigService.class).getBffClient();
        return new IUserInfoService() {
            public LoginResult getLoginInfo() { return login; }
            public void clearLoginInfo() { }
            public void submitData(RoleInfo roleInfo) { }
            public RoleInfo getRoleInfo() { return null; }
            public BffClient getBffClient() { return client; }
            public String getNetworkDomain() { return null; }
            public void setBirthday(String year, String month, String day, ICallback<BaseResult<Object>> callback) { }
        };
    }

    /** A queue opened on the server for the signed-in user, as createsession answers it: its sdkMsg. */
    private String openSession() throws Exception {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + "v1/user/cloudgame/createsession")
                .post(new okhttp3.FormBody.Builder().add("nid", "10001").add("token", token).add("game_id", "1001").build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("vendor_extra").get("sdkMsg").getAsString();
        }
    }

    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
            }
            run(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private Intent awaitGameActivity() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            run(1000);
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !GameActivity.class.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null) return intent;
        }
        throw new AssertionError("GameActivity not started");
    }

    @Test
    public void startQueuesEntersTheGameAndTheStateFollowsItsLife() throws Exception {
        CloudGame.Default.start(home, result -> { });
        // no balance of any kind: the paid type's (priority) queue
        HighPriorityQueuingDialog queue = new HighPriorityQueuingDialog(home, 1, openSession(), 45, "req-1");
        queue.show();
        Intent intent = awaitGameActivity();
        assertFalse(queue.isShowing());

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        assertTrue(GameActivity.isGameStarted());
        assertEquals(GameState.FirstFrame.INSTANCE, CloudGame.Default.getCurrentState());
        assertTrue(CloudGame.Default.getPlaying());

        game.pause();
        assertEquals(GameState.Pause.INSTANCE, CloudGame.Default.getCurrentState());
        game.resume();
        assertEquals(GameState.Resume.INSTANCE, CloudGame.Default.getCurrentState());

        CloudGame.Default.exit();
        idle();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        assertFalse(RemoteGame.isRunning());
        assertEquals(GameState.Idle.INSTANCE, CloudGame.Default.getCurrentState());
        assertFalse(CloudGame.Default.getPlaying());
    }

    @Test
    public void innerConfigStartsThroughTheDispatchSlot() throws Exception {
        WLXSdk.startGameDispatch(home, "1001", "1001000");
        Intent intent = awaitGameActivity();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        assertTrue(GameActivity.isGameStarted());
        game.pause().stop().destroy();
    }

    @Test
    public void freeQueueCancelLeavesTheQueue() throws Exception {
        QueuingDialog queue = new QueuingDialog(home, openSession(), 45, "req-1");
        queue.show();
        idle();
        assertTrue(QueueStatusManager.isInFreeQueue());
        queue.findViewById(R.id.pppc_tv_cancel).performClick();
        run(1000);
        assertFalse(queue.isShowing());
        assertFalse(QueueStatusManager.isInFreeQueue());
    }

    @Test
    public void freeQueueBuyWithoutTimeStaysInTheQueue() throws Exception {
        QueuingDialog queue = new QueuingDialog(home, openSession(), 45, "req-1");
        queue.show();
        idle();
        queue.findViewById(R.id.pppc_tv_buy).performClick();
        run(1000);
        assertTrue(queue.isShowing());
        assertTrue(QueueStatusManager.isInFreeQueue());
    }

    @Test
    public void changeTimeTypeLeavesTheFreeQueue() throws Exception {
        QueuingDialog queue = new QueuingDialog(home, openSession(), 45, "req-1");
        queue.show();
        idle();
        ChangeTimeTypeDialog change = new ChangeTimeTypeDialog(home);
        change.show();
        change.findViewById(R.id.pppc_tv_change).performClick();
        run(2000);
        assertFalse(QueueStatusManager.isInFreeQueue());
        assertFalse(queue.isShowing());
        // no paid or card time to change to: the dialog stays for another try
        assertTrue(change.isShowing());
        change.findViewById(R.id.pppc_tv_cancel).performClick();
        assertFalse(ChangeTimeTypeDialog.hasDialogShowing());
    }

    @Test
    public void choosingFreeTimeQueuesInTheFreeQueue() throws Exception {
        GetBalanceResult.Balance paid = GsonUtil.getGson().fromJson("{\"type\":1,\"amount\":600000}", GetBalanceResult.Balance.class);
        GetBalanceResult.Balance free = GsonUtil.getGson().fromJson("{\"type\":2,\"amount\":1200000}", GetBalanceResult.Balance.class);
        ChooseTimeTypeDialog choose = new ChooseTimeTypeDialog(home, paid, free);
        choose.show();
        assertEquals("10分钟", ((android.widget.TextView) choose.findViewById(R.id.pppc_tv_pay_time_value)).getText().toString());
        run(1500); // a tap within a second of the clock's start counts as a repeat
        choose.findViewById(R.id.pppc_ll_free).performClick();
        for (int i = 0; i < 40 && choose.isShowing(); i++) run(500);
        // the free queue's session was created: the choice closes
        assertFalse(choose.isShowing());
    }
}

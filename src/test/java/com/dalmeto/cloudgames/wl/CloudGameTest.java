/*
 * Drives the start-a-game flow end to end under Robolectric against the local server. setUp starts
 * GameEnv, signs in account 10001 through an anonymous IUserInfoService registered with
 * XServiceManager, and builds a home activity. Each test starts through CloudGame.Default.start or
 * WLXSdk.startGameDispatch, waits for a queue or choice dialog with shown, and catches the
 * GameActivity intent with awaitGameActivity before launching it by hand. startAs rewrites the
 * shared LoginResult, so the registered user follows the switch of account. tearDown dismisses
 * leftover dialogs and leaves the free queue, because their managers keep them between tests.
 */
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
import com.dalmeto.cloudgames.wl.dialog.ChangeTimeTypeDialog;
import com.dalmeto.cloudgames.wl.dialog.ChooseTimeTypeDialog;
import com.dalmeto.cloudgames.wl.dialog.HighPriorityQueuingDialog;
import com.dalmeto.cloudgames.wl.dialog.QueueStatusManager;
import com.dalmeto.cloudgames.wl.dialog.QueuingDialog;
import com.dalmeto.cloudgames.wl.service.QueueInternalService;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.cloud.export.CloudGame;
import com.dalmeto.sdk.cloud.export.GameState;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.rn.dialog.RNContainerDialog;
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
    /**
     * One instance is handed to signedIn and later edited in place by startAs, so the user service
     * already registered reports the new account without being registered again.
     */
    private final LoginResult login = new LoginResult();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned server issues the token for signIn just below, so it has to be started
        // first.
        server = GameEnv.start();
        // account 10001 has no time of any kind on the local server
        user = signedIn(login, server.signIn("10001"));
        WLXSdk.WL_GAME_ID = "1001";
        // Registered so the code under test finds this user through XServiceManager; tearDown
        // unregisters the same instance.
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
        // Clears the static free-queue state so that isInFreeQueue from one test does not carry
        // into the next.
        QueueStatusManager.stopInFreeQueue();
    }

    /** The signed-in user as the login module keeps it, with the app's BFF client. */
    private static IUserInfoService signedIn(LoginResult login, String token) {
        login.setNid("10001");
        login.setToken(token);
        // The client is looked up once, at sign-in, and captured; getBffClient always returns that
        // same instance.
        BffClient client = XServiceManager.getService(IAppConfigService.class).getBffClient();
        return new IUserInfoService() {
            // Returns the shared login object itself, so later setNid and setToken calls are seen
            // by every caller.
            public LoginResult getLoginInfo() { return login; }
            public void clearLoginInfo() { }
            public void submitData(RoleInfo roleInfo) { }
            public RoleInfo getRoleInfo() { return null; }
            public BffClient getBffClient() { return client; }
            public String getNetworkDomain() { return null; }
            public void setBirthday(String year, String month, String day, ICallback<BaseResult<Object>> callback) { }
        };
    }

    /** Signs in as {@code nid} and taps start: the queue its balance gives (a new account has free minutes only). */
    private void startAs(String nid) {
        login.setNid(nid);
        login.setToken(server.signIn(nid));
        // The result callback is ignored; the tests observe the outcome through shown dialogs and
        // started activities.
        CloudGame.Default.start(home, result -> { });
    }

    /**
     * Polls for up to 100 rounds. run(100) still advances the looper by one full 500 ms step, so
     * the wait covers up to 50 s of looper time and about 3 s of real sleep.
     */
    private static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a dialog that is still showing counts, since a dismissed one of the same
                // type stays in getShownDialogs.
                if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
            }
            run(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private Intent awaitGameActivity() throws InterruptedException {
        // Up to 60 rounds of run(1000), each two 500 ms looper steps, which is about 60 s of
        // looper time for the queue to let the game in.
        for (int i = 0; i < 60; i++) {
            run(1000);
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Drains the started intents in order and skips those without a component or for
            // another class. A round that finds none runs the looper on and tries again.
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
        HighPriorityQueuingDialog queue = shown(HighPriorityQueuingDialog.class);
        // By the time GameActivity is started, the queue dialog has been closed.
        Intent intent = awaitGameActivity();
        assertFalse(queue.isShowing());

        // The started intent is only recorded, so it is built into a controller here; setup runs
        // create, start and resume.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Runs the work the game posts to the main looper, including the first frame, before the
        // state is checked.
        idle();
        assertTrue(GameActivity.isGameStarted());
        assertEquals(GameState.FirstFrame.INSTANCE, CloudGame.Default.getCurrentState());
        assertTrue(CloudGame.Default.getPlaying());

        game.pause();
        assertEquals(GameState.Pause.INSTANCE, CloudGame.Default.getCurrentState());
        game.resume();
        assertEquals(GameState.Resume.INSTANCE, CloudGame.Default.getCurrentState());

        // exit only makes the activity finish. The test then drives the lifecycle to destroy,
        // after which the remote game has stopped and the state is back to Idle.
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
        // The dispatch path opens no queue dialog, so the test goes straight to waiting for
        // GameActivity.
        WLXSdk.startGameDispatch(home, "1001", "1001000");
        Intent intent = awaitGameActivity();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        idle();
        assertTrue(GameActivity.isGameStarted());
        game.pause().stop().destroy();
    }

    @Test
    public void freeQueueCancelLeavesTheQueue() throws Exception {
        // Account 10003 lands in the free queue, whose dialog is QueuingDialog.
        startAs("10003");
        QueuingDialog queue = shown(QueuingDialog.class);
        assertTrue(QueueStatusManager.isInFreeQueue());
        queue.findViewById(R.id.pppc_tv_cancel).performClick();
        // One second of looper time, two 500 ms steps, lets the leave request answer on the
        // network threads before the state is checked.
        run(1000);
        assertFalse(queue.isShowing());
        assertFalse(QueueStatusManager.isInFreeQueue());
    }

    @Test
    public void freeQueueBuyWithoutPaidTimeOpensTheMallAndStaysInTheQueue() throws Exception {
        startAs("10003");
        QueuingDialog queue = shown(QueuingDialog.class);
        // With no paid time, buying opens the mall as an RNContainerDialog on top, while the queue
        // dialog and the free-queue state stay as they were.
        queue.findViewById(R.id.pppc_tv_buy).performClick();
        shown(RNContainerDialog.class);
        assertTrue(queue.isShowing());
        assertTrue(QueueStatusManager.isInFreeQueue());
    }

    @Test
    public void changeTimeTypeLeavesTheFreeQueue() throws Exception {
        startAs("10003");
        QueuingDialog queue = shown(QueuingDialog.class);
        // The dialog is built and shown directly on the home activity rather than waiting for the
        // app to raise it.
        ChangeTimeTypeDialog change = new ChangeTimeTypeDialog(home);
        change.show();
        change.findViewById(R.id.pppc_tv_change).performClick();
        // run(2000) is four 500 ms steps, enough for the leave request to come back.
        run(2000);
        assertFalse(QueueStatusManager.isInFreeQueue());
        assertFalse(queue.isShowing());
        // no paid or card time to change to: the dialog stays for another try
        assertTrue(change.isShowing());
        change.findViewById(R.id.pppc_tv_cancel).performClick();
        // hasDialogShowing is static and turns false once cancel has closed the dialog.
        assertFalse(ChangeTimeTypeDialog.hasDialogShowing());
    }

    @Test
    public void choosingFreeTimeQueuesInTheFreeQueueAndBuyingRequeuesWithPaidTime() throws Exception {
        // account 10002 has paid and free minutes: the user chooses
        startAs("10002");
        ChooseTimeTypeDialog choose = shown(ChooseTimeTypeDialog.class);
        // The paid-time label shows the account's paid balance as text.
        assertEquals("10分钟", ((android.widget.TextView) choose.findViewById(R.id.pppc_tv_pay_time_value)).getText().toString());
        // run(1500) takes three 500 ms steps, 1500 ms in all, which is past the one-second window.
        run(1500); // a tap within a second of the clock's start counts as a repeat
        choose.findViewById(R.id.pppc_ll_free).performClick();
        QueuingDialog queue = shown(QueuingDialog.class);
        // Choosing a time type closes the chooser before the free queue's dialog appears.
        assertFalse(choose.isShowing());
        // with paid time, buying leaves the free queue for the paid one
        queue.findViewById(R.id.pppc_tv_buy).performClick();
        shown(HighPriorityQueuingDialog.class);
        // Moving to the paid queue clears the free-queue flag.
        assertFalse(QueueStatusManager.isInFreeQueue());
    }
}

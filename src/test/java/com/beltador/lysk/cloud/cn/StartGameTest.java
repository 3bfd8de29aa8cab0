/*
 * The test reuses StartApp's static helpers, including its answered field. Everything is driven
 * through await, which runs the app 500 ms between checks until a step returns non-null. Because
 * each step both acts and checks, an action such as a click is retried every round until it
 * succeeds. Screens are checked by their dumped text, and dialogs are closed through Robolectric's
 * latest-dialog shadow.
 */
package com.beltador.lysk.cloud.cn;

import static com.beltador.lysk.cloud.cn.StartApp.allowPermissions;
import static com.beltador.lysk.cloud.cn.StartApp.clickText;
import static com.beltador.lysk.cloud.cn.StartApp.phoneLogin;
import static com.beltador.lysk.cloud.cn.StartApp.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.dialog.QueuingDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalBff;
import localserver.LocalServer;

/**
 * A new user's way into a game, from MainActivity as the start command runs it: phone login, the
 * announcement and the first-login reward, 开始游戏 on mobile data, the free queue (the local server
 * gives a new account free minutes) with its wait estimate, and GameActivity with its first frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land")
public class StartGameTest {

    @Test
    public void loginStartQueueAndFirstFrame() throws Exception {
        // phoneLogin later reads the code sent to its number from this server.
        LocalServer server = LocalBff.settingsServer();
        // Starts the download service as the start command does, before the activity exists.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, new Intent()).create().startCommand(0, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as the start command: agree, confirm, allow, sign in by phone
        await(() -> {
            // Short-circuits as in start: login is tried only when none of the other three acted.
            // The step ends once info_layout is shown.
            if (!clickText("同意") && !clickText("确定") && !allowPermissions(activity)) phoneLogin(server);
            return activity.findViewById(com.dalmeto.sdk.cloud.R.id.info_layout).isShown() ? true : null;
        });

        // after the announcement banner, the server's first-login reward for the new account
        await(() -> StartApp.screen().contains("欢迎来到云游戏。") ? true : null);
        // Each awaited dialog is closed as the latest one before the next text is awaited.
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> StartApp.screen().contains("免费时长 x 30 分钟") ? true : null);
        ShadowDialog.getLatestDialog().dismiss();

        // The start button lives on the activity itself, not in a dialog.
        activity.findViewById(com.dalmeto.sdk.cloud.R.id.start_game).performClick();
        // clickText gives false until the mobile-data prompt shows, so await keeps retrying the
        // click.
        await(() -> clickText("使用流量进入游戏") ? true : null);
        // Waits until the queue's minutes field, in the topmost window showing it, holds non-empty
        // text.
        TextView wait = await(() -> {
            TextView minutes = shown(com.dalmeto.cloudgames.wl.R.id.pppc_tv_num);
            return minutes != null && minutes.length() > 0 ? minutes : null;
        });
        // the free queue, two seats ahead at 45 s each
        assertTrue(ShadowDialog.getLatestDialog() instanceof QueuingDialog);
        // 2 × 45 s = 90 s, which the field is expected to show as "1".
        assertEquals("1", wait.getText().toString());

        // Drains started intents until one targets GameActivity; the others, and intents with no
        // component, are discarded. A null result lets await try again.
        Intent game = await(() -> {
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !GameActivity.class.getName().equals(next.getComponent().getClassName()))) {
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            return next;
        });
        // The game screen is built from that very intent, so its extras reach it; 500 ms more lets
        // the first frame arrive.
        Robolectric.buildActivity(GameActivity.class, game).setup();
        run(500);
        assertTrue(GameActivity.isGameStarted());
    }

    /** Runs the app on until {@code value} gives non-null (30 s at most). */
    private static <T> T await(Step<T> value) throws Exception {
        for (int i = 0; i < 60; i++) {
            run(500);
            T t = value.get();
            if (t != null) return t;
        }
        // A timeout fails with the screen dump, so the state the app got stuck in is visible.
        throw new AssertionError("not reached in time; on screen:\n" + StartApp.screen());
    }

    /** The view of that id in the topmost window showing one. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(int id) throws Exception {
        java.util.List<View> roots = StartApp.windows();
        // Top window first, so a dialog's view wins over one with the same id below; isShown also
        // needs every ancestor visible.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) return (V) view;
        }
        return null;
    }

    /**
     * A supplier that may throw, so steps can call StartApp's throwing helpers.
     */
    private interface Step<T> {
        T get() throws Exception;
    }
}

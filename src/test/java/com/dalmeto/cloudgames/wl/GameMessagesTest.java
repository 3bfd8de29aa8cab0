/*
 * Exercises GameActivity's handling of game messages while a game is running. setUp starts
 * GameEnv, puts a plain activity under the game, calls GameActivity.go with a dispatch config,
 * builds the GameActivity controller and idles so the first frame arrives. Tests push keyed
 * messages with RemoteGame.send, or events with info and error, and read the app's answer back
 * with lastReceived under the same key. In these cases ret is 0 on success and -4 for a missing or
 * unknown parameter. tearDown closes leftover dialogs and destroys the activity unless a test
 * already has.
 */
package com.dalmeto.cloudgames.wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.dalmeto.cloudgames.wl.dialog.BitrateDialog;
import com.dalmeto.cloudgames.wl.dialog.MobileDataTrafficBannerDialog;
import com.dalmeto.cloudgames.wl.handler.KeepVoiceHandler;
import com.dalmeto.cloudgames.wl.service.BitrateManager;
import com.dalmeto.cloudgames.wl.utils.LoadingUtils;
import com.welinkpaas.gamesdk.RemoteGame;

import localserver.LocalBff;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * A game started in GameActivity (through the welinkpaas stand-in host) sends its keyed messages
 * and SDK events; each reaches its handler and the reply goes back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest {
    private Application app;
    private ActivityController<GameActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameEnv.start();
        // the game is started from the home screen, which stays below it
        Robolectric.buildActivity(android.app.Activity.class).setup();
        // The intent built next carries no extras, so the config and the request id given here
        // reach the activity without the intent.
        GameActivity.go(app, "{\"identiType\":\"dispatch\"}", "req-1");
        controller = Robolectric.buildActivity(GameActivity.class, new Intent(app, GameActivity.class)).setup();
        // Lets the first frame's posted work run, which firstFrameStartsTheGame then checks.
        idle();
    }

    @After
    public void tearDown() {
        // banners and queue dialogs are kept by their managers beyond a test: close them
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        // Some tests destroy the activity themselves, so the lifecycle is driven to destroy only
        // when it has not been already.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game sends json under key; the app's latest reply under key. */
    private static JSONObject send(String key, String json) throws Exception {
        // The reply is handled on the main looper, so it is idled before reading.
        RemoteGame.send(key, json);
        idle();
        return reply(key);
    }

    private static JSONObject reply(String key) throws Exception {
        // lastReceived returns null until the app has answered under key; await retries until it
        // is non-null, and the reply's data is then parsed as JSON.
        RemoteGame.Message reply = LocalBff.await(() -> RemoteGame.lastReceived(key));
        return new JSONObject(reply.data);
    }

    @Test
    public void firstFrameStartsTheGame() {
        assertTrue(GameActivity.isGameStarted());
        assertTrue(RemoteGame.isRunning());
        assertFalse(LoadingUtils.isShowing());
    }

    @Test
    public void openUrlOpensTheBrowser() throws Exception {
        // A url gives ret 0 and an ACTION_VIEW intent, while a body without url gives -4.
        assertEquals(0, send("papersdk://cloud/open_url", "{\"url\":\"http://127.0.0.1/\"}").getInt("ret"));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(-4, send("papersdk://cloud/open_url", "{}").getInt("ret"));
    }

    @Test
    public void openImeShowsTheInputAndClosesIt() throws Exception {
        assertEquals(0, send("papersdk://cloud/open_ime", "{\"type\":\"open_input\",\"content\":\"hi\"}").getInt("ret"));
        assertEquals(0, send("papersdk://cloud/open_ime", "{\"type\":\"close_input\"}").getInt("ret"));
        // Only open_input and close_input are accepted; any other type answers -4.
        assertEquals(-4, send("papersdk://cloud/open_ime", "{\"type\":\"x\"}").getInt("ret"));
    }

    @Test
    public void keepVoiceAndLoginUiConfig() throws Exception {
        assertEquals(0, send("papersdk://cloud/keep_voice_background", "{\"type\":1}").getInt("ret"));
        // The static flag follows the type: 1 keeps voice in the background, 0 clears it.
        assertTrue(KeepVoiceHandler.shouldKeepVoiceWhenBackground());
        assertEquals(0, send("papersdk://cloud/keep_voice_background", "{\"type\":0}").getInt("ret"));
        assertFalse(KeepVoiceHandler.shouldKeepVoiceWhenBackground());
        // The login UI config key is also handled inside the game and answers 0 even with an empty
        // body.
        assertEquals(0, send("papersdk://api/account/login/ui/config", "{}").getInt("ret"));
    }

    @Test
    public void pasteboardWriteAndRead() throws Exception {
        assertEquals(0, send("papersdk://cloud/pasteboard", "{\"type\":\"write\",\"content\":\"abc\"}").getInt("ret"));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // write puts the content on the system clipboard, and read returns it under content.
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("abc", send("papersdk://cloud/pasteboard", "{\"type\":\"read\"}").getString("content"));
        assertEquals(-4, send("papersdk://cloud/pasteboard", "{\"type\":\"x\"}").getInt("ret"));
    }

    @Test
    public void updateRestartShowsAndEndsTheLoading() throws Exception {
        assertEquals(0, send("papersdk://cloud/updateRestart", "{\"type\":\"start\"}").getInt("ret"));
        assertTrue(LoadingUtils.isShowing());
        assertEquals(0, send("papersdk://cloud/updateRestart", "{\"type\":\"end\"}").getInt("ret"));
        assertFalse(LoadingUtils.isShowing());
    }

    @Test
    public void sensorVibratorAndScreen() throws Exception {
        // Only the ret codes are checked for sensor and vibrator; the sampling time is a fraction,
        // 0.1.
        assertEquals(0, send("papersdk://cloud/sensor", "{\"type\":\"open_sensor\",\"sensor_type\":1,\"sensor_sampling_time\":0.1}").getInt("ret"));
        assertEquals(0, send("papersdk://cloud/sensor", "{\"type\":\"close_sensor\",\"sensor_type\":1}").getInt("ret"));
        assertEquals(0, send("papersdk://cloud/vibrator", "{\"type\":\"open_vibrator\",\"amplitude\":1,\"frequency\":10,\"time\":100,\"groupFrequency\":1,\"groupTime\":100}").getInt("ret"));
        assertEquals(0, send("papersdk://cloud/vibrator", "{\"type\":\"stop_vibrator\"}").getInt("ret"));
        assertEquals(0, send("papersdk://cloud/screen", "{\"type\":\"orientation\",\"changetype\":\"portrait\"}").getInt("ret"));
        // The orientation message gives SCREEN_ORIENTATION_PORTRAIT, while the portrait event in
        // sdkEventsReachTheirHandlers gives SENSOR_PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
    }

    @Test
    public void downloadFileSavesTheGamesFileAndAnswersPerFile() throws Exception {
        // A real 2x2 PNG is encoded so that decoding the downloaded picture succeeds.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Only this path is put; /cloud/none.png is never put, so the second file's download
        // fails.
        RemoteGame.putFile("/cloud/shot.png", png.toByteArray());
        RemoteGame.send("papersdk://cloud/download_file",
                "{\"files\":[{\"file_path\":\"/cloud/shot.png\",\"save_type\":0,\"name\":\"shot\",\"suffix\":\"png\"},"
                        + "{\"file_path\":\"/cloud/none.png\",\"save_type\":0,\"name\":\"none\",\"suffix\":\"png\"}]}");
        idle();
        // The batch gets one reply, whose results follow the order of the requested files.
        JSONObject reply = reply("papersdk://cloud/download_file");
        JSONArray results = reply.getJSONArray("results");
        assertEquals(2, results.length());
        // the picture is decoded and saved to the gallery; the missing one fails
        assertEquals(0, results.getJSONObject(0).getInt("result"));
        assertNotEquals(0, results.getJSONObject(1).getInt("result"));
        // The saved copy lands in the cache's wl_download folder, named from name and suffix.
        assertTrue(new File(new File(app.getCacheDir(), "wl_download"), "shot.png").exists());
        // An empty files list is a params error.
        assertEquals(-4, send("papersdk://cloud/download_file", "{\"files\":[]}").getInt("ret"));
    }

    @Test
    public void shareDownloadsTheCloudPictureThenRoutesTheShare() throws Exception {
        // The bytes are not a decodable picture; this test checks only the download and that a
        // reply arrives.
        RemoteGame.putFile("/cloud/share.png", "png".getBytes(StandardCharsets.UTF_8));
        RemoteGame.send("papersdk://api/share", "{\"picturePath\":\"/cloud/share.png\"}");
        idle();
        assertNotNull(reply("papersdk://api/share"));
        assertTrue(new File(new File(app.getCacheDir(), "wl_download"), "share.png").exists());
    }

    @Test
    public void youthLoginWithoutALoginIsRefused() throws Exception {
        // No user is signed in here, so youth login answers a non-zero ret.
        assertNotEquals(0, send("papersdk://api/account/youth/login", "{}").getInt("ret"));
    }

    @Test
    public void gameInitIsRecordedWithoutAReply() throws Exception {
        RemoteGame.send("papersdk://api/game/init", "{\"xsdkVersion\":\"1.0\"}");
        idle();
        // Game init gets no answer, so lastReceived for its key stays null.
        assertNull(RemoteGame.lastReceived("papersdk://api/game/init"));
    }

    @Test
    public void otherKeysGoThroughXSdkAndTheAnswerComesBack() throws Exception {
        // A key no handler claims still gets a JSON answer routed back through XSdk.
        JSONObject reply = send("papersdk://api/no/such/route", "{}");
        assertNotNull(reply);
        assertNotNull(send("papersdk://cloud/login/invalid", "{}"));
    }

    @Test
    public void sdkEventsReachTheirHandlers() throws Exception {
        // Each event code below is checked only by its visible effect: clipboard text, a started
        // intent, the requested orientation, and the loading view shown or hidden.
        RemoteGame.info(6134, "copied");
        idle();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cm.getPrimaryClip().getItemAt(0).getText().toString());

        RemoteGame.info(6079, "http://127.0.0.1/page");
        idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(intent);

        RemoteGame.info(6083, "portrait");
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, controller.get().getRequestedOrientation());

        RemoteGame.info(6105, "");
        idle();
        assertTrue(LoadingUtils.isShowing());
        RemoteGame.info(6107, "");
        idle();
        assertFalse(LoadingUtils.isShowing());

        // This event takes JSON: state 0 shows the loading view and state 1 hides it.
        RemoteGame.info(6089, "{\"state\":0}");
        idle();
        assertTrue(LoadingUtils.isShowing());
        RemoteGame.info(6089, "{\"state\":1}");
        idle();
        assertFalse(LoadingUtils.isShowing());
    }

    @Test
    public void inputEventPushesTheTypedText() throws Exception {
        // The typed-text event raises a dialog; the test checks only that it is showing.
        RemoteGame.info(6077, "abc");
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * Unlike CloudGameTest's shown, this one does not move the looper clock; it relies on await
     * retrying until a showing dialog of the type is found.
     */
    private static <T extends android.app.Dialog> T shown(Class<T> type) throws Exception {
        return LocalBff.await(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
            }
            return null;
        });
    }

    @Test
    public void weakNetworkBannerDropsToTheNextLowerTier() throws Exception {
        // the tiers are fetched at the first frame, the highest set
        LocalBff.await(() -> BitrateManager.getAllBitrates().isEmpty() ? null : true);
        assertEquals(12000, BitrateManager.getCurrentBitrate().getBitrateQuality().getMax());
        // With value 1 the event raises the bitrate banner. Its button drops to the next tier,
        // whose min is 4000.
        RemoteGame.info(6087, "{\"value\":\"1\"}");
        idle();
        BitrateDialog banner = shown(BitrateDialog.class);
        banner.findViewById(R.id.pppc_tv_btn).performClick();
        idle();
        assertEquals(4000, BitrateManager.getCurrentBitrate().getBitrateQuality().getMin());
        assertFalse(banner.isShowing());
    }

    @Test
    public void switchingToMobileDataShowsTheTrafficBanner() throws Exception {
        LocalBff.await(() -> BitrateManager.getAllBitrates().isEmpty() ? null : true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network with id 7 is given the cellular transport. The callbacks the app registered
        // are then called directly, as the system would call them.
        Network cellular = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(cellular, caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cellular);
        }
        idle();
        assertNotNull(shown(MobileDataTrafficBannerDialog.class));
    }

    @Test
    public void startErrorShowsItsMessageAndExitsTheGame() throws Exception {
        // The error code and message fill a dialog whose content starts with the code in brackets
        // and whose first button exits the game.
        RemoteGame.error(6064, "idle", "");
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.TextView content = dialog.findViewById(com.dalmeto.sdk.cloud.R.id.content);
        assertEquals("【6064】检测到您长时间未操作，已与游戏断开", content.getText().toString());
        android.widget.TextView exit = dialog.findViewById(com.dalmeto.sdk.cloud.R.id.button1);
        assertEquals("退出游戏", exit.getText().toString());
        // run(1500) is three 500 ms steps, past the debounce window.
        GameEnv.run(1500); // taps are debounced from the clock's start
        exit.performClick();
        idle();
        // Exiting finishes the activity and clears the game-started flag.
        assertTrue(controller.get().isFinishing());
        assertFalse(GameActivity.isGameStarted());
    }

    @Test
    public void exitEndsTheGame() throws Exception {
        // Exit type 0 answers 0, and the activity is already finishing once send has idled.
        assertEquals(0, send("papersdk://cloud/exit", "{\"type\":0}").getInt("ret"));
        assertTrue(controller.get().isFinishing());
        assertFalse(GameActivity.isGameStarted());
        // The remote game stops only after the activity is destroyed.
        controller.pause().stop().destroy();
        assertFalse(RemoteGame.isRunning());
    }
}

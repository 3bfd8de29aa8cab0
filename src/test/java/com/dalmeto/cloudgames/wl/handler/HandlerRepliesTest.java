/*
 * Calls each message handler's static handle directly, without GameActivity or the local server,
 * and reads its answer from RemoteGame under the same key. ret idles the main looper first, fails
 * if nothing arrived, and returns the answer's ret code. As in the in-game tests, 0 means success
 * and -4 a missing or unknown parameter. setUp clears RemoteGame so that no earlier test's answer
 * can be read as this one's.
 */
package com.dalmeto.cloudgames.wl.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.welinkpaas.gamesdk.RemoteGame;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each message key's handler answers the game through CloudBridge, and the host passes the reply on.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerRepliesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RemoteGame.clear();
    }

    private static int ret(String key) throws Exception {
        // Answers are passed on from the main looper, so it is idled before the last message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        RemoteGame.Message reply = RemoteGame.lastReceived(key);
        assertNotNull("no reply to " + key, reply);
        return new JSONObject(reply.data).getInt("ret");
    }

    @Test
    public void pasteboard() throws Exception {
        String key = "papersdk://cloud/pasteboard";
        PasteBoardHandler.handle(key, "{\"type\":\"write\",\"content\":\"abc\"}", app);
        assertEquals(0, ret(key));
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // read answers with the clipboard's current text, the abc written above.
        PasteBoardHandler.handle(key, "{\"type\":\"read\"}", app);
        assertEquals("abc", new JSONObject(RemoteGame.lastReceived(key).data).getString("content"));
        PasteBoardHandler.handle(key, "{\"type\":\"x\"}", app);
        assertEquals(-4, ret(key));
    }

    @Test
    public void openUrl() throws Exception {
        String key = "papersdk://cloud/open_url";
        // A real activity is needed because the handler starts the browser intent from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpenUrlHandler.handle(key, "{\"url\":\"http://127.0.0.1/\"}", activity);
        assertEquals(0, ret(key));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        OpenUrlHandler.handle(key, "{}", activity);
        assertEquals(-4, ret(key));
    }

    @Test
    public void keepVoiceAndUiConfig() throws Exception {
        KeepVoiceHandler.handle("papersdk://cloud/keep_voice_background", "{\"type\":1}");
        assertEquals(0, ret("papersdk://cloud/keep_voice_background"));
        // The static flag is set by type 1 and stays set after this test.
        assertTrue(KeepVoiceHandler.shouldKeepVoiceWhenBackground());
        UIConfigHandler.handle("papersdk://api/account/login/ui/config", "{}");
        assertEquals(0, ret("papersdk://api/account/login/ui/config"));
    }

    @Test
    public void screenOrientation() throws Exception {
        String key = "papersdk://cloud/screen";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenOrientationHandler.handle(key, "{\"type\":\"orientation\",\"changetype\":\"portrait\"}", activity);
        assertEquals(0, ret(key));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // change_resolution with both width and height is accepted.
        ScreenOrientationHandler.handle(key, "{\"type\":\"change_resolution\",\"width\":1280,\"height\":720}", activity);
        assertEquals(0, ret(key));
        // a size without its height is a params error
        ScreenOrientationHandler.handle(key, "{\"type\":\"change_resolution\",\"width\":1280}", activity);
        assertEquals(-4, ret(key));
    }

    @Test
    public void vibratorAndSensor() throws Exception {
        String vibrator = "papersdk://cloud/vibrator";
        VibratorHandler.handle(vibrator, "{\"type\":\"open_vibrator\",\"amplitude\":1,\"frequency\":10,\"time\":100,\"groupFrequency\":1,\"groupTime\":100}", app);
        assertEquals(0, ret(vibrator));
        VibratorHandler.handle(vibrator, "{\"type\":\"stop_vibrator\"}", app);
        assertEquals(0, ret(vibrator));
        // A body without type is a params error.
        VibratorHandler.handle(vibrator, "{}", app);
        assertEquals(-4, ret(vibrator));
        String sensor = "papersdk://cloud/sensor";
        XSensorHandler.handle(sensor, "{\"type\":\"open_sensor\",\"sensor_type\":1,\"sensor_sampling_time\":0.1}", app);
        assertEquals(0, ret(sensor));
        // Closing the sensor type that was just opened also answers 0.
        XSensorHandler.handle(sensor, "{\"type\":\"close_sensor\",\"sensor_type\":1}", app);
        assertEquals(0, ret(sensor));
    }

    @Test
    public void youthLoginWithoutLogin() throws Exception {
        // handle takes no arguments and answers on the youth login key; no user is signed in here,
        // so the code is non-zero.
        LoginHandler.handle();
        assertTrue(ret("papersdk://api/account/youth/login") != 0);
    }
}

/*
 * Exercises local notifications end to end through XSdk.route. route() sends one request, runs the
 * main looper and insists on exactly one answer, and register() builds a register request and
 * pulls out its requestId. The tests then read Robolectric's AlarmManager and NotificationManager
 * shadows and LocalNotificationImpl's stored id list to see what each route left behind. The
 * alarm's saved intent is handed to PaperNotificationReceiver by hand, and the notification's
 * content intent to NotificationLaunchActivity, to play the alarm firing and the user tapping.
 */
package com.dalmeto.push.local.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.push.local.notification.cloud.NotificationLaunchActivity;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.SdkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Local notifications through their routes: register, the alarm firing, the tap, and removal. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    /**
     * Both fields are set afresh in setUp before each test, and the alarm manager is the one whose
     * shadow the checks read.
     */
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        // The SDK entry points are initialised with the application before any route is sent.
        app = RuntimeEnvironment.getApplication();
        XSpi.checkAndInit(app);
        SdkUtil.init(app);
        alarms = app.getSystemService(AlarmManager.class);
        // Exact alarms are allowed by default; registerChecksItsParams switches this off to reach
        // the denied answer.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // the push events go to the tracker, as the app starts it (here at an address nothing answers)
        EchoTracker.preInit(app);
        EchoTracker.init("qos", new Config("http://127.0.0.1:9/track"));
    }

    /**
     * Answers are collected in a list rather than a single slot, and idling the main looper runs
     * any posted work first. The count check therefore fails on both a missing answer and a second
     * one, and prints the list as its message.
     */
    private static RouterResponse route(String api, String json) {
        List<RouterResponse> answers = new ArrayList<>();
        XSdk.route(api, json, r -> {
            answers.add(r);
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.valueOf(answers), 1, answers.size());
        return answers.get(0);
    }

    /**
     * The extra "e1" and interval 60 are read back later by the tap and alarm checks. The
     * requestId has to appear both in the msg JSON and in the data map, with the same value.
     */
    private static String register(String title) {
        RouterResponse answer = route("papersdk://api/notification/register",
                "{\"title\":\"" + title + "\",\"body\":\"Your session is ready\",\"timeInterval\":60,\"extra\":\"e1\"}");
        assertEquals(answer.msg(), 0, answer.ret());
        String requestId = JSON.parseObject(answer.msg()).getString("requestId");
        assertNotNull(requestId);
        assertEquals(requestId, answer.getDataMap().get("requestId"));
        return requestId;
    }

    @Test
    public void registerFiresAndTapOpensTheApp() {
        // Taken before registering, so a 60-second interval must put the trigger at least 60 000
        // ms past this reading.
        long before = System.currentTimeMillis();
        String id = register("Queue");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000);
        assertEquals(List.of(id), LocalNotificationImpl.getLocalList());

        // the alarm goes off
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The receiver is called directly with the intent saved in the alarm's PendingIntent,
        // which plays the alarm firing.
        new PaperNotificationReceiver().onReceive(app, fired);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Queue", notification.extras.getString(Notification.EXTRA_TITLE));
        // The small icon must be the drawable resource named paper_app_icon in the app's own
        // package.
        assertEquals(app.getResources().getIdentifier("paper_app_icon", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        // a one-shot notification leaves the stored list once shown
        assertTrue(LocalNotificationImpl.getLocalList().isEmpty());

        // the tap: the app is not running, so its launcher activity starts with the extras
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent targets NotificationLaunchActivity. Building it with setup runs its
        // lifecycle, and it then starts the launcher intent checked below.
        assertEquals(NotificationLaunchActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(NotificationLaunchActivity.class, tap).setup();
        // Read from the application shadow's queue of started activities, which is where the
        // launcher intent lands.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        // The id from register and the extra "e1" travel all the way to the launch intent.
        assertEquals(id, launch.getStringExtra("notificationID"));
        assertEquals("e1", launch.getStringExtra("notification_extra"));
    }

    @Test
    public void registerChecksItsParams() {
        // No title and no body gives ret -4 with that message. A title with timeInterval -1 and no
        // dateTime is also -4.
        RouterResponse empty = route("papersdk://api/notification/register", "{\"timeInterval\":60}");
        assertEquals(-4, empty.ret());
        assertEquals("title and body are empty", empty.msg());
        assertEquals(-4, route("papersdk://api/notification/register", "{\"title\":\"t\",\"timeInterval\":-1}").ret());

        // With exact alarms denied, register answers -16 and schedules no alarm.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        RouterResponse denied = route("papersdk://api/notification/register", "{\"title\":\"t\",\"timeInterval\":5}");
        assertEquals(-16, denied.ret());
        assertEquals("AuthorizationStatusDenied", denied.msg());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void monthlyScheduleFiresOnItsDayNextMonth() {
        Calendar now = Calendar.getInstance();
        // The day is capped at 28 so it exists in every month, and 00:00:00 on it is already past.
        // On the 30th, for example, day 28 is used, and the alarm should fall on the 28th of next
        // month.
        int day = Math.min(now.get(Calendar.DAY_OF_MONTH), 28); // this month's, at midnight: past
        RouterResponse answer = route("papersdk://api/notification/register", "{\"title\":\"t\",\"timeInterval\":-1,"
                + "\"dateTime\":{\"day\":\"" + day + "\",\"hour\":\"0\",\"minute\":\"0\",\"second\":\"0\"}}");
        assertEquals(answer.msg(), 0, answer.ret());
        Calendar fires = Calendar.getInstance();
        fires.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        // Calendar.add rolls December over to January, so the month check also holds across a year
        // end.
        now.add(Calendar.MONTH, 1);
        assertEquals(now.get(Calendar.MONTH), fires.get(Calendar.MONTH));
        assertEquals(day, fires.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void removeWithIdsAndRemoveAllCancelTheAlarms() {
        // Three registrations, so three alarms are scheduled.
        String first = register("a");
        String second = register("b");
        String third = register("c");
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());

        // removeIds takes one comma-separated string. The unknown id still leaves ret 0, only the
        // first alarm is cancelled, and the other two ids stay in registration order.
        assertEquals(0, route("papersdk://api/notification/removeWithIds", "{\"removeIds\":\"" + first + ",unknown\"}").ret());
        assertEquals(List.of(second, third), LocalNotificationImpl.getLocalList());
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // removeAll with an empty JSON object clears the stored list and cancels every remaining
        // alarm.
        assertEquals(0, route("papersdk://api/notification/removeAll", "{}").ret());
        assertTrue(LocalNotificationImpl.getLocalList().isEmpty());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}

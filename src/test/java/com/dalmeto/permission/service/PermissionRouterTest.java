/*
 * Drives the permission and notification-setting routes through XSdk.route under Robolectric.
 * Permissions are granted on the shadow application, and each system dialog is answered by calling
 * XSdk's activity callbacks directly with request code 1121. Every test sends a route with its
 * JSON, gathers all RouterResponses the callback gives, and asserts exactly one, or none while a
 * dialog is pending. In the replies, ret 0 means answered, -1 a denied request and -4 a missing or
 * empty permission; the data map carries the result under keys such as response and shouldShow.
 */
package com.dalmeto.permission.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The permission and notification-setting routes, as the game sends them through XSdk.route. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRouterTest {

    private Application app;
    private Activity activity;

    /**
     * XSpi and SdkUtil are initialized with the test application before any route runs.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        XSpi.checkAndInit(app);
        SdkUtil.init(app);
        // setup() takes the activity through create, start and resume; request routes ask on it,
        // as getLastRequestedPermission on this activity shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** All answers the route gave, after the main looper (and its clock) ran a while. */
    private static List<RouterResponse> route(String api, String json) {
        // The list can stay empty when the answer waits on a permission dialog, and it can hold
        // more than one answer if a route replies twice.
        List<RouterResponse> answers = new ArrayList<>();
        XSdk.route(api, json, r -> {
            answers.add(r);
            // The callback is a Kotlin function, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
        // the first request reads the supported-permission list on a thread of its own
        for (int i = 0; i < 20; i++) {
            // Runs every main-looper task due within the next 50 ms of the shadow clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets the background thread run, since idling the looper does not
                // wait for it.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than returning a possibly incomplete list.
                throw new AssertionError(e);
            }
        }
        return answers;
    }

    private static RouterResponse only(List<RouterResponse> answers) {
        // The list's text is the failure message, so a wrong count shows what actually came back.
        assertEquals(String.valueOf(answers), 1, answers.size());
        return answers.get(0);
    }

    private static Map<String, Object> data(RouterResponse response) {
        return response.getDataMap();
    }

    @Test
    public void checkAnswersDeniedThenGranted() {
        // The shadow application starts with nothing granted, so the check succeeds with ret 0 and
        // reports the denial only as response 0.
        RouterResponse denied = only(route("papersdk://api/permission/check", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals(0, denied.ret());
        // read as the game handlers read it
        assertEquals(0, (int) data(denied).get("response"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RouterResponse granted = only(route("papersdk://api/permission/check", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals(0, granted.ret());
        // Reading through Number accepts whichever integer type the map holds.
        assertEquals(1, ((Number) data(granted).get("response")).intValue());

        // No permission key gives -4.
        assertEquals(-4, only(route("papersdk://api/permission/check", "{}")).ret());

        // a screen still starting, its window not shown yet, is answered too
        Robolectric.buildActivity(Activity.class).create();
        // The activity is created but not started or resumed, and the check still answers.
        assertEquals(0, only(route("papersdk://api/permission/check", "{\"permission\":\"android.permission.CAMERA\"}")).ret());
    }

    @Test
    public void requestAnswersGrantAndDenialOnce() {
        List<RouterResponse> answers = route("papersdk://api/permission/request", "{\"permission\":\"android.permission.CAMERA\"}");
        // No answer yet: the request waits for the dialog result.
        assertEquals(0, answers.size());
        assertEquals(1121, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Stands for the system delivering the dialog result to the SDK's activity callbacks.
        XSdk.getActivityCallbacks().onRequestPermissionsResult(activity, 1121,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        RouterResponse granted = only(answers);
        assertEquals(0, granted.ret());
        // The reply carries the running SDK level, which this test expects to be 35.
        assertEquals(35, ((Number) data(granted).get("androidOsSdkInt")).intValue());

        answers = route("papersdk://api/permission/request", "{\"permission\":\"android.permission.RECORD_AUDIO\"}");
        // The same code 1121 serves every permission request, so the result is matched by code,
        // not by permission.
        XSdk.getActivityCallbacks().onRequestPermissionsResult(activity, 1121,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // Unlike compliancerequest, a denied plain request answers with ret -1.
        assertEquals(-1, only(answers).ret());

        assertEquals(-4, only(route("papersdk://api/permission/request", "{\"permission\":\"\"}")).ret());
    }

    @Test
    public void complianceRequestReportsGrantedAsResponse() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Already granted, so the answer comes at once with response 1 and no dialog.
        RouterResponse granted = only(route("papersdk://api/permission/compliancerequest", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals(0, granted.ret());
        assertEquals(1, ((Number) data(granted).get("response")).intValue());

        // not granted yet: asks once, with the rationale banner, and reports the user's denial
        List<RouterResponse> answers = route("papersdk://api/permission/compliancerequest",
                "{\"permission\":\"android.permission.ACCESS_FINE_LOCATION\",\"rationale\":\"for voice chat\"}");
        assertEquals(String.valueOf(answers), 0, answers.size());
        // A denial is still answered with ret 0; the result is in response.
        XSdk.getActivityCallbacks().onRequestPermissionsResult(activity, 1121,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        RouterResponse denied = only(answers);
        assertEquals(0, denied.ret());
        // read as the game handlers read it
        assertEquals(0, (int) data(denied).get("response"));

        // the SDK asked before: not asked again
        RouterResponse again = only(route("papersdk://api/permission/compliancerequest", "{\"permission\":\"android.permission.ACCESS_FINE_LOCATION\"}"));
        // The SDK remembers that it asked for this permission, so the repeat is answered at once
        // with this message and no dialog, even without a rationale.
        assertEquals("already requested from sdk", again.msg());
    }

    @Test
    public void shouldShowRationaleAnswers() {
        RouterResponse answer = only(route("papersdk://api/permission/shouldshowrationale", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals(0, answer.ret());
        // False for a permission never denied on this activity.
        assertFalse((Boolean) data(answer).get("shouldShow"));
        assertEquals(-4, only(route("papersdk://api/permission/shouldshowrationale", "{}")).ret());
    }

    @Test
    public void settingsRoutesOpenTheSystemPages() {
        assertEquals(0, only(route("papersdk://api/permission/opensettings", "{}")).ret());
        // getNextStartedActivity removes the intent it returns, so each later call reads the next
        // page started.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());

        // With permission set to notification, the notification settings page opens instead of the
        // app details page.
        assertEquals(0, only(route("papersdk://api/permission/opensettings", "{\"permission\":\"notification\"}")).ret());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        assertEquals(0, only(route("papersdk://api/notification/setting", "{}")).ret());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationEnabledFollowsTheSwitch() {
        // The shadow NotificationManager's switch decides the answer; a null JSON body is accepted
        // by isenabled.
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(0, ((Number) data(only(route("papersdk://api/notification/isenabled", null))).get("response")).intValue());
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(true);
        assertEquals(1, ((Number) data(only(route("papersdk://api/notification/isenabled", null))).get("response")).intValue());
    }
}

/*
 * Calls goWeb twice on a plain activity and reads each started intent back from the activity's
 * shadow, which hands them out in the order they were started. The first url has no bgColor, so it
 * must reach the regular web activity with the url and extra passed through unchanged. The second
 * must reach the translucent one.
 */
package com.dalmeto.sdk.webbiz.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dalmeto.webcontainer.activity.TranslucentWebActivity;
import com.dalmeto.webcontainer.activity.WebNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * IWebService.goWeb opens the web container, translucent when the url asks for a bgColor.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceImplTest {

    @Test
    public void goWebOpensTheWebActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebServiceImpl service = new WebServiceImpl();

        service.goWeb(activity, "https://127.0.0.1/page", "{\"pushStyle\":\"1\"}");
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://127.0.0.1/page", intent.getStringExtra(WebNewActivity.PARAM_URL));
        assertEquals("{\"pushStyle\":\"1\"}", intent.getStringExtra(WebNewActivity.PARAM_EXTRA));

        // The url's query values become extras: bgColor gains a leading # and openFrom=2 is read
        // back as boolean true. A null extra is accepted.
        service.goWeb(activity, "https://127.0.0.1/page?bgColor=80000000&openFrom=2", null);
        intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TranslucentWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#80000000", intent.getStringExtra("bgColor"));
        assertEquals(true, intent.getBooleanExtra("openFrom", false));
    }
}

/*
 * Follows Apps through two activity lifecycles. The top activity is the most recently created one
 * still alive, and the front stage turns false only once every activity has stopped. The stage
 * listener is registered before any activity starts, so its list records each change.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StageTrackingTest {

    @Test
    public void tracksTopActivityAndStage() {
        SdkUtil.init(RuntimeEnvironment.getApplication());
        List<Boolean> stages = new ArrayList<>();
        Apps.registerOnStageChangedListener(stages::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), Apps.getTopActivity());
        assertTrue(Apps.getFrontStage());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), Apps.getTopActivity());
        // Both activities stop before the stage is checked, so the check covers the case where
        // none is left in front.
        first.pause().stop();
        second.pause().stop();
        assertFalse(Apps.getFrontStage());

        // Destroying the top activity hands the top back to first, even though first is stopped.
        second.destroy();
        assertSame(first.get(), Apps.getTopActivity());
        assertNotSame(second.get(), Apps.getTopActivity());
        // Only two entries: starting the second activity while the app was already in front
        // reported no second true.
        assertEquals(List.of(true, false), stages);
    }
}

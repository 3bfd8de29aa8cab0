/*
 * Checks UiAdapt on a 360dp-wide xxhdpi portrait screen: first the plain dp conversion, then a
 * context whose density is scaled so the short edge spans a design width of 390. The application's
 * own metrics must stay unchanged.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dalmeto.sdk.util.ui.UiAdapt;
import com.dalmeto.sdk.util.ui.UnitKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-port-xxhdpi")
public class AdaptTest {

    @Test
    public void shortEdgeSpansTheDesignWidth() {
        Application app = RuntimeEnvironment.getApplication();
        SdkUtil.init(app);
        // 360dp at xxhdpi (3.0): 1080px short edge
        assertEquals(300, UnitKt.dp(app, 100));

        // The adapted density is the short edge in pixels over the design width: 1080 / 390 ≈
        // 2.769, so 390 design units convert back to 1080 px.
        Context adapted = UiAdapt.adapt(app, 390);
        DisplayMetrics dm = adapted.getResources().getDisplayMetrics();
        assertEquals(1080f / 390, dm.density, 0.001f);
        assertEquals(1080, UnitKt.dp(adapted, 390));
        // the application's own metrics stay as they were
        assertEquals(3.0f, app.getResources().getDisplayMetrics().density, 0.001f);
    }
}

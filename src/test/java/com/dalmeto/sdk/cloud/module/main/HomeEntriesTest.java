/*
 * Reuses HomeScreenTest's setup to get a signed-in home screen, then marks the platform
 * initialized. It waits for three parts the local server fills: the banner carousel, the rotating
 * background and the product label above the mall button. Each check polls through
 * HomeScreenTest.await, which idles the main looper between tries, so data that arrives later is
 * still seen.
 */
package com.dalmeto.sdk.cloud.module.main;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeto.bfflogin.api.LoginServiceManager;

import com.dalmeto.sdk.cloud.R;
import com.dalmeto.sdk.cloud.ann.home.HomeBackgroundKt;
import com.dalmeto.sdk.cloud.ann.home.HomeBackgroundView;
import com.dalmeto.sdk.cloud.flow.PlatformFlow;
import com.dalmeto.sdk.cloud.view.VerticalImageCarouselView;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home screen's parts that the local server's entries fill once the platform is initialized:
 * the banner carousel and the background rotation. Apart from HomeScreenTest, whose announcement
 * check needs a JVM where the platform was not initialized yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class HomeEntriesTest {
    /**
     * Used here as a plain helper, not run as a test by this class. Its setUp fills the activity
     * and home fields read below.
     */
    private final HomeScreenTest screen = new HomeScreenTest();

    @Before
    public void setUp() throws Exception {
        screen.setUp();
        // the splash reports the platform initialized, which the entries wait for
        PlatformFlow.INSTANCE.getInitialized$cloud_cn().setValue(true);
    }

    @Test
    public void bannerShowsTheServersBannerEntries() throws Exception {
        VerticalImageCarouselView banner = screen.home.findViewById(R.id.scroll_image);
        // Passes only once the carousel is visible and holds at least one entry.
        HomeScreenTest.await(() -> banner.getVisibility() == View.VISIBLE && !banner.isEmpty());
    }

    @Test
    public void homeBackgroundShowsTheServersImage() throws Exception {
        // as MainActivity joins them
        HomeBackgroundView background = new HomeBackgroundView(screen.activity);
        // Index 0 puts the background behind the home screen's other children.
        screen.home.addView(background, 0);
        background.attachDrawableFlow(HomeBackgroundKt.backgroundFlow());
        // Either of the view's first two ImageViews may end up holding the loaded bitmap, so both
        // are checked.
        HomeScreenTest.await(() -> ((ImageView) background.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                || ((ImageView) background.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void productLabelShowsAboveTheMallButton() throws Exception {
        // the login SDK's session, with which the labels are asked for
        LoginServiceManager.getUserService().passwordLogin("10002", "secret", null, null, result -> { });
        TextView label = screen.home.findViewById(R.id.product_label);
        HomeScreenTest.await(() -> "限时8折".contentEquals(label.getText()));
        // Waits for a layout pass to give the product view a real position before comparing its
        // bottom with the mall button's top edge.
        HomeScreenTest.await(() -> screen.home.findViewById(R.id.product).getBottom() > 0);
        assertTrue(screen.home.findViewById(R.id.product).getBottom() <= screen.home.findViewById(R.id.open_mall).getTop());
    }
}

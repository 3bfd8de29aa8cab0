package com.dalmeto.sdk.rncloudbiz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.rn.R;
import com.dalmeto.sdk.rn.activity.RNContainerActivity;
import com.dalmeto.sdk.rn.activity.TranslucentRNActivity;
import com.dalmeto.sdk.rn.base.RN;
import com.dalmeto.sdk.rn.cache.RNInstanceCache;
import com.dalmeto.sdk.rn.dialog.RNContainerDialog;
import com.dalmeto.sdk.util.SdkUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.selvolia.utils.DialogOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The RN pages as the app opens them: shop, floating page and about page through IRNCloudService,
 * the route papersdk://rn/open/view, and RNContainerActivity; each hosts its bundle's app in a
 * ReactRootView (the stand-in runs no JS).
 */
@RunWith(RobolectricTestRunner.class)
public class RNPagesTest {
    /**
     * The host for every dialog; dismissed collects the app names handed to RN's dismiss action,
     * in order.
     */
    private Activity activity;
    private final List<String> dismissed = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.dalmeto.android.echotracker.api.EchoTracker.preInit(app);
        SdkUtil.init(app);
        XSpi.checkAndInit(app);
        // Clearing the cache means each test starts with no prepared instance;
        // cachedInstanceIsReusedByTheDialog fills it itself.
        RNInstanceCache.INSTANCE.getCacheInstanceMap().clear();
        RN.INSTANCE.setDismissAction(name -> {
            dismissed.add(name);
            return kotlin.Unit.INSTANCE;
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // dialogs left open by earlier tests belong to their own (finished) main loopers
        for (int i = 0; i < 10; i++) DialogOwner.INSTANCE.clearTop();
        // past the debounce of the UI route from earlier tests
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
    }

    /**
     * Idles the main looper so a posted show has run, then fails unless the latest dialog is a
     * showing RNContainerDialog.
     */
    private static RNContainerDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RNContainerDialog);
        assertTrue(d.isShowing());
        return (RNContainerDialog) d;
    }

    /**
     * The ReactRootView is expected to be the first child of rn_dialog_root; anything else fails
     * the cast.
     */
    private static ReactRootView rootView(Dialog dialog) {
        ViewGroup container = dialog.findViewById(R.id.rn_dialog_root);
        return (ReactRootView) container.getChildAt(0);
    }

    @Test
    public void shopOpensTheMallAppInTheRnDialog() {
        // "home" is passed as the entry and comes back as the entry prop.
        new RNCloudServiceImpl().startShoppingMall(activity, "home");
        RNContainerDialog dialog = shownDialog();
        assertEquals("mall", dialog.getBundleName());
        assertEquals("GameMall", dialog.getAppName());
        assertEquals("home", dialog.getProps().getString("entry"));
        assertEquals("GameMall", rootView(dialog).getJSModuleName());
        assertTrue(DialogOwner.INSTANCE.isShowing());

        // closeDialog closes the RN panel and reports which app was dismissed
        new RNCloudServiceImpl().closeDialog();
        // The close is run by idling the main looper before the dialog and DialogOwner are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(DialogOwner.INSTANCE.isShowing());
        // Exactly one name is reported, and it is the app name GameMall, not the bundle name mall.
        assertEquals(List.of("GameMall"), dismissed);
    }

    @Test
    public void floatingAndAboutPagesOpenTheMiscApps() {
        // Even with an empty Bundle passed in, the floating page's props gain isLandscape.
        new RNCloudServiceImpl().startFloatingPage(activity, new Bundle());
        RNContainerDialog floating = shownDialog();
        assertEquals("misc", floating.getBundleName());
        assertEquals("FloatingPage", floating.getAppName());
        assertTrue(floating.getProps().containsKey("isLandscape"));
        floating.dismiss();

        // the about page opens in its own translucent page
        new RNCloudServiceImpl().startAboutPage(activity);
        // The about page does not show a dialog; it starts an activity, read from the application
        // shadow.
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TranslucentRNActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("misc", about.getStringExtra(RNContainerActivity.PARAM_BUNDLE_ASSET_NAME));
        assertEquals("AboutApp", about.getStringExtra(RNContainerActivity.PARAM_APP_NAME));
    }

    @Test
    public void cachedInstanceIsReusedByTheDialog() {
        // prepareMallCache stores an instance under the key "mall", and that same instance is
        // compared after the dialog closes.
        RNInstanceCache.INSTANCE.prepareMallCache();
        ReactInstanceManager cached = RNInstanceCache.INSTANCE.getCacheInstanceMap().get("mall").getInstance();
        // no downloaded bundle: the packaged asset
        assertEquals("assets://mall.android.bundle", cached.getJSBundleURL());

        new RNCloudServiceImpl().startShoppingMall(activity, "");
        RNContainerDialog dialog = shownDialog();
        // Opening the mall dialog attaches the cached instance's React context to the host
        // activity.
        assertNotNull(cached.getCurrentReactContext());
        assertEquals(activity, cached.getCurrentReactContext().getCurrentActivity());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // the instance stays cached, its view handed back
        assertEquals(cached, RNInstanceCache.INSTANCE.getCacheInstanceMap().get("mall").getInstance());
        // After dismiss the instance is still the cached one, but the entry no longer holds a
        // view.
        assertNull(RNInstanceCache.INSTANCE.getCacheInstanceMap().get("mall").getReactView());
    }

    @Test
    public void openViewRouteStartsTheNamedApp() throws Exception {
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        // Moves the clock a further hour so no earlier UI route call still holds the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(1));
        XSdk.route("papersdk://rn/open/view",
                "{\"bundleName\":\"misc\",\"module\":\"AboutApp\",\"from\":\"game\"}", r -> {
                    answer.set(r);
                    return kotlin.Unit.INSTANCE;
                });
        // The answer may arrive through work posted from another thread. The loop idles and sleeps
        // up to 100 times, about a second of sleeping, until it is set; a missing answer then
        // fails below with a NullPointerException.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, answer.get().ret());
        // without useDialog the app opens in the container page
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RNContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("misc", page.getStringExtra(RNContainerActivity.PARAM_BUNDLE_ASSET_NAME));
        assertEquals("AboutApp", page.getStringExtra(RNContainerActivity.PARAM_APP_NAME));
        // The "from" value from the route JSON ends up in the props bundle, next to the bundle and
        // app names.
        assertEquals("game", page.getBundleExtra(RNContainerActivity.PARAM_RN_PROPS).getString("from"));
    }

    @Test
    public void containerActivityHostsTheAppFromItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RNContainerActivity.class)
                .putExtra(RNContainerActivity.PARAM_BUNDLE_ASSET_NAME, "misc")
                .putExtra(RNContainerActivity.PARAM_APP_NAME, "AboutApp");
        // setup runs create through resume, after which the ReactRootView is the first child of
        // the content view.
        ActivityController<RNContainerActivity> controller = Robolectric.buildActivity(RNContainerActivity.class, intent).setup();
        ReactRootView root = (ReactRootView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("AboutApp", root.getJSModuleName());
        // After destroy the root view no longer has a module name.
        controller.pause().stop().destroy();
        assertNull(root.getJSModuleName());
    }
}

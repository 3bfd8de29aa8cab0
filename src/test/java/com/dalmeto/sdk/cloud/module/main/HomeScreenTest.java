/*
 * Builds the home screen (MainView) in a Robolectric activity wired to the local test server,
 * signs an account in through LoginApiCallback, and checks what the screen shows and what its
 * buttons open. setUp runs the initializers and binds a fake CloudGame when the real
 * implementation class cannot be loaded. It then points the BFF config at the test server and
 * waits until the account info shows. Asynchronous checks go through await, which idles the main
 * looper and sleeps between tries. onScreen and click read every window root, so dialogs count
 * too.
 */
package com.dalmeto.sdk.cloud.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.bff.Result;
import com.beltador.lysk.cloud.cn.BuildConfig;
import com.beltador.lysk.cloud.cn.handler.AppIconHandler;
import com.dalmeto.sdk.cloud.CloudSdk;
import com.dalmeto.sdk.cloud.R;
import com.dalmeto.sdk.cloud.ann.AnnInit;
import com.dalmeto.sdk.cloud.export.CloudGame;
import com.dalmeto.sdk.cloud.export.GameState;
import com.dalmeto.sdk.cloud.flow.PlatformFlow;
import com.dalmeto.sdk.cloud.internal.CloudInitializer;
import com.dalmeto.sdk.cloud.internal.xcallback.LoginApiCallback;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.rn.dialog.RNContainerDialog;
import com.dalmeto.sdk.rn.utils.RNUtilsKt;
import com.dalmeto.sdk.util.function.Runnable1;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;
import localserver.LocalBff;
import localserver.LocalServer;

/**
 * The home screen (MainView) against the local server: after a login it shows the account, the
 * durations and the widgets the server configures, and the announcement from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
public class HomeScreenTest {
    /**
     * Filled by setUp. Package-private so HomeEntriesTest can read them through its own instance.
     */
    Activity activity;
    MainView home;

    @Before
    public void setUp() throws Exception {
        // as the Application does on start
        new CloudInitializer().attachInfo(RuntimeEnvironment.getApplication(), null);
        new AnnInit().attachInfo(RuntimeEnvironment.getApplication(), null);
        // Runs after CloudInitializer because it loads an extra module into the global Koin
        // context, which must already be started.
        bindCloudGameIfMissing();
        LocalServer server = LocalBff.server();
        // the app's own settings, pointed at this test's server
        CloudSdk.INSTANCE.initBff(BuildConfig.BFF_CONFIG.getParams().replace("http://127.0.0.1:18080/", server.url()));
        CloudSdk.INSTANCE.initGos(BuildConfig.GOS_CONFIG.getParams());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the game activity of the host SDK, as BaseGameActivity registers it
        DALREMEX.getInstance().setActivity(activity);
        home = new MainView(activity);
        activity.setContentView(home);

        // the login route answers; LoginApiCallback takes the result over
        String nid = "10001";
        // The token comes from server.signIn, so the local server accepts this session. The JSON
        // is built by concatenation, so nid must not contain quotes.
        LoginResult user = new Gson().fromJson("{\"nid\":\"" + nid + "\",\"token\":\"" + server.signIn(nid)
                + "\",\"roleId\":\"0\"}", LoginResult.class);
        // Built as if the youth-login route had answered with ret 0, so LoginApiCallback handles
        // it as a successful login.
        LoginApiCallback.INSTANCE.postAccept(new RouterResponse.Builder()
                .request(new RouterRequest.Builder().api("papersdk://api/account/youth/login").build())
                .ret(0).data(user).build());
        // setUp returns only once the info layout is visible, that is, after the login has reached
        // the screen.
        await(() -> home.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void homeShowsAccountDurationsAndWidgets() throws Exception {
        await(() -> home.findViewById(R.id.play_card_info).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.free_duration_info).getVisibility() == View.VISIBLE);

        // Expects the fixed label prefix followed by nid 10001, the account signed in by setUp.
        assertEquals("星河账号ID：10001", text(R.id.tv_role_id));
        // account 10001 has no time at all on the local server
        assertEquals("0", text(R.id.free));
        assertEquals(View.VISIBLE, home.findViewById(R.id.time_info_center_empty).getVisibility());
        assertEquals("开通", text(R.id.tv_pay_card));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_notice_no_free_time).getVisibility());
        assertEquals("立即解锁专属特权，即刻拥有畅玩体验!", text(R.id.tv_notice_no_free_time));
        // signed in: logout and scan instead of login
        assertEquals(View.GONE, home.findViewWithTag(R.drawable.paper_main_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewWithTag(R.drawable.paper_main_logout).getVisibility());
        // the announcement fetched after login (the server's entries) brings up its icon; the
        // splash reports the platform initialized first, which the fetch waits for
        View announcement = home.findViewWithTag(R.drawable.paper_main_announcement);
        // The icon stays hidden until the platform is marked initialized; setting the flag below
        // lets the fetch go ahead.
        assertEquals(View.GONE, announcement.getVisibility());
        PlatformFlow.INSTANCE.getInitialized$cloud_cn().setValue(true);
        await(() -> announcement.getVisibility() == View.VISIBLE);
        // the banner (TabLayout and pager) comes up by itself with the server's tab and text; once
        // closed, the icon opens it again
        await(() -> onScreen().contains(" | 公告 | 欢迎 | 欢迎来到云游戏。"));
        // (the banners of the earlier tests' logins wait in the same queue)
        await(() -> {
            for (android.app.Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (dialog.isShowing()) dialog.dismiss();
            }
            return !onScreen().contains("欢迎来到云游戏。");
        });
        // Clicking the icon must bring the same banner back.
        announcement.performClick();
        await(() -> onScreen().contains(" | 公告 | 欢迎 | 欢迎来到云游戏。"));
    }

    @Test
    public void payCardButtonOpensTheStore() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the click debounce
        home.findViewById(R.id.tv_pay_card).performClick();
        // The store opens as an RNContainerDialog; its entry prop selects the page, checked here
        // as the pay-card entry.
        await(() -> ShadowDialog.getLatestDialog() instanceof RNContainerDialog);
        assertEquals("changwankabutton", ((RNContainerDialog) ShadowDialog.getLatestDialog()).getProps().getString("entry"));
    }

    @Test
    public void startWithNoRoleOnAServerUnderMaintenanceShowsTheMaintenanceDialog() throws Exception {
        LocalServer server = LocalBff.server();
        // Replaces the server list with one that has the server under maintenance. The finally
        // block restores the normal list because the local server is shared with the tests that
        // follow.
        server.serve("/v1/accessories/gameconfig/serverlist", "serverlist-maintenance.json");
        try {
            // signed in again, with no role
            LoginApiCallback.INSTANCE.postAccept(new RouterResponse.Builder()
                    .request(new RouterRequest.Builder().api("papersdk://api/account/youth/login").build())
                    .ret(0).data(new Gson().fromJson("{\"nid\":\"10001\",\"token\":\"" + server.signIn("10001") + "\"}",
                            LoginResult.class)).build());
            // the pages of the server's patch list (hotfix version 2) are installed already
            RNUtilsKt.putSp(activity, "total_version", 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // past the click debounce
            home.findViewById(R.id.start_game).performClick();
            // Each await retries its click until a shown view with that text exists, stepping
            // through the two prompts that come before the game starts.
            await(() -> click("使用流量进入游戏"));
            await(() -> click("同意"));
            // the maintenance dialog, with its one button (its texts come with the widget settings)
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.button2).getVisibility() == View.GONE);
        } finally {
            server.serve("/v1/accessories/gameconfig/serverlist", "serverlist.json");
        }
    }

    @Test
    public void topRightIconsEachHaveTheirOwnColour() {
        // Samples one pixel per icon, centred horizontally and an eighth of the way down, and
        // expects every sample to differ. Two icons sharing a colour there collapse in the set and
        // fail the size check. The cast throws if an icon is not a BitmapDrawable.
        ViewGroup icons = home.findViewById(R.id.icons);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < icons.getChildCount(); i++) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) icons.getChildAt(i)).getDrawable()).getBitmap();
            colours.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 8));
        }
        assertEquals(icons.getChildCount(), colours.size());
    }

    @Test
    public void launcherIconSwitchesToTheAliasSetAndBack() {
        // Sets the alias and reads it back through the info request, then restores default so
        // later tests start from the default icon.
        assertEquals(0, appIcon("set", "icon60003").ret());
        assertEquals("icon60003", appIcon("info", null).getDataMap().get("icon"));
        assertEquals(0, appIcon("set", "default").ret());
        assertEquals("default", appIcon("info", null).getDataMap().get("icon"));
    }

    // ---- helpers ----

    private static RouterResponse appIcon(String type, String icon) {
        // Builds the handler's params. icon is added only when given, so info requests carry type
        // alone.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        if (icon != null) params.put("icon", icon);
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        AppIconHandler.handle(new RouterRequest.Builder().api("app/icon").params(params).build(), new Callback() {
            @Override public void onResponse(RouterResponse response) { answer.set(response); }
            @Override public void onFailure(Throwable throwable) { throw new AssertionError(throwable); }
        });
        // Read as soon as handle returns, so this expects the handler to answer synchronously; a
        // later answer leaves this null.
        return answer.get();
    }

    /** Clicks the shown view with this text, if there is one. */
    private static boolean click(String text) {
        // Searches every window root and clicks the first shown match, returning performClick's
        // result. It returns false while no shown view has the text, which keeps await polling.
        for (View root : windows()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) if (v.isShown()) return v.performClick();
        }
        return false;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Makes up to 300 tries, 50 ms apart, so about 15 s before failing. Each try first idles the
     * main looper so posted UI work runs, and the sleep gives other threads time. The failure
     * message carries the on-screen text.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time; on screen:" + onScreen());
    }

    /**
     * Walks each window root depth first and joins the non-empty texts of visible views, each
     * prefixed with " | ".
     */
    private static String onScreen() {
        StringBuilder shown = new StringBuilder();
        for (View root : windows()) dump(root, shown);
        return shown.toString();
    }

    private static List<View> windows() {
        try {
            // Reads WindowManagerGlobal's mViews list by reflection: the root view of every added
            // window, dialogs included. The list is copied so later window changes do not alter
            // the result. Any reflective failure becomes an AssertionError.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<View> list = new ArrayList<>((List<View>) views.get(instance));
            return list;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void dump(View view, StringBuilder out) {
        // A view that is not visible prunes its whole subtree, so text inside hidden panels never
        // appears.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The streaming SDK's CloudGame (CloudGameImpl) is not in every build; without it a recording
     * one takes its place, so the home screen can read the zone ids and the start hand-over.
     */
    private static void bindCloudGameIfMissing() {
        // Finding the real implementation class leaves the context as it is; only a
        // ClassNotFoundException leads on to the fake.
        try {
            Class.forName("com.beltador.lysk.cloud.cn.CloudGameImpl");
            return;
        } catch (ClassNotFoundException missing) {
            // bind the fake below
        }
        // Holds one singleton CloudGame definition in the root scope, whose factory always returns
        // the same FakeCloudGame.
        Module module = new Module(false);
        FakeCloudGame game = new FakeCloudGame();
        module.indexPrimaryType(new SingleInstanceFactory<>(new BeanDefinition<CloudGame>(
                ScopeRegistry.Companion.getRootScopeQualifier(),
                kotlin.jvm.JvmClassMappingKt.getKotlinClass(CloudGame.class), null,
                (scope, params) -> game, Kind.Singleton, Collections.emptyList())));
        // Overriding is allowed, so a later setUp in the same JVM replaces the earlier fake
        // instead of failing on a duplicate definition.
        GlobalContext.INSTANCE.get().loadModules(Collections.singletonList(module), true, false);
    }

    /**
     * Stands in with a state that stays Idle, never reports playing and has the single fixed zone
     * id "1". The starts list is static and never cleared, so it collects start contexts across
     * tests.
     */
    static class FakeCloudGame implements CloudGame {
        static final List<Context> starts = new ArrayList<>();

        @Override public void init(android.app.Application application) { }
        @Override public Flow<GameState> getGameState() { return StateFlowKt.MutableStateFlow(GameState.Idle.INSTANCE); }
        @Override public GameState getCurrentState() { return GameState.Idle.INSTANCE; }
        @Override public boolean getPlaying() { return false; }
        /**
         * Records the context but never calls the callback, so a start through this fake never
         * completes.
         */
        @Override public void start(Context context, Runnable1<Result<?>> callback) { starts.add(context); }
        @Override public void exit() { }
        @Override public String[] getFixedZoneIds() { return new String[]{"1"}; }
    }
}

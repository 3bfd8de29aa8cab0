/*
 * Runs the share routes against a started game activity and a local backend, and reads each answer
 * from the list the game callback fills. route() sends a request and waits for the push on a given
 * url, after moving the clock past the route's debounce. awaitPush() removes the first matching
 * push from the list and returns its parsed content. No platform app counts as installed unless a
 * test registers it with the package manager shadow, so most shares end with ret -3. openPanel()
 * prepares scene data and a picture before showing the panel dialog.
 */
package com.dalremex.share.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.cloudgames.wl.BaseGameActivity;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.operations.imp.OperationsServiceManager;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.shareapi.IShareService;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalremex.share.core.data.ShareDataSource;
import com.dalremex.share.core.ui.SharePanelDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;
import localserver.LocalServer;

/**
 * The share routes as the game sends them, after the app's start; with no platform app installed,
 * each share ends in that platform's "not installed" answer.
 */
@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes carry no stack map frames; instrumented, they load on the JVM
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class ShareTest {
    /**
     * End of the debounce window, in elapsedRealtime milliseconds. It is static because JUnit
     * creates a new instance for each test, while the window must carry over.
     */
    private static long debounceEnd;
    /**
     * Copy-on-write, because pushes can arrive from other threads while awaitPush0 iterates over
     * the list and removes from it.
     */
    private final List<JSONObject> toGame = new CopyOnWriteArrayList<>();
    /**
     * Kept so tests can drive the game activity's lifecycle, as the follow test does with pause
     * and resume.
     */
    private ActivityController<BaseGameActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        SdkUtil.init(RuntimeEnvironment.getApplication());
        // an installed app carries its signing certificate (the Weibo plugin reads it); Robolectric's has none
        Context app = RuntimeEnvironment.getApplication();
        // Any non-empty signature array satisfies the reader.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // the app's Application has loaded the routers; its first activity gives the share plugins theirs
        controller = Robolectric.buildActivity(BaseGameActivity.class).setup();
        activity = controller.get();
        // Points the operations service at the local backend's url, so scene and channel data come
        // from it.
        OperationsServiceManager.init(LocalBff.server().url());
        EchoTracker.preInit(RuntimeEnvironment.getApplication());
        // Each push is parsed once on arrival; its content stays a string until awaitPush0 parses
        // it.
        XSdk.setGameCallback(json -> toGame.add(JSON.parseObject(json)));
    }

    /** Routes [api] and waits for the result the share SDK pushes on [url]. */
    private JSONObject route(String api, String json, String url) throws Exception {
        // papersdk://api/share is a UI route: a second one within its 1 s debounce is dropped (the
        // clock starts over in each test, the debounce remembers the share of the test before)
        long now = SystemClock.elapsedRealtime();
        // Example: if the previous share set debounceEnd to 1100 and the clock now reads 300, the
        // clock moves forward 800 ms, so this route falls outside the window.
        if (now < debounceEnd) ShadowSystemClock.advanceBy(Duration.ofMillis(debounceEnd - now));
        // Clearing first means a push left over from an earlier route cannot satisfy this wait.
        toGame.clear();
        XSdk.route(api, json);
        // 1100 ms leaves a 100 ms margin beyond the 1 s debounce.
        debounceEnd = SystemClock.elapsedRealtime() + 1100;
        return awaitPush(url);
    }

    /**
     * Any AssertionError from the wait is replaced by one naming the url sought and every push
     * received, so a failure shows what did arrive.
     */
    private JSONObject awaitPush(String url) throws Exception {
        try {
            return awaitPush0(url);
        } catch (AssertionError e) {
            throw new AssertionError("no " + url + " in " + toGame);
        }
    }

    private JSONObject awaitPush0(String url) throws Exception {
        return LocalBff.await(() -> {
            for (JSONObject o : toGame) {
                if (url.equals(o.getString("url"))) {
                    // Removing the match lets several pushes on the same url be taken one per
                    // call. The loop walks a snapshot, so removing during iteration is allowed.
                    toGame.remove(o);
                    return JSON.parseObject(o.getString("content"));
                }
            }
            // null keeps LocalBff.await polling.
            return null;
        });
    }

    /**
     * Registers a bare package with no activities, so checks by package name find it.
     */
    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shareToEachPlatformAnswersNotInstalled() throws Exception {
        String api = "papersdk://api/share";
        // The answer echoes shareId and reports the type sent as originalType, alongside ret -3
        // and that platform's msg.
        JSONObject wx = route(api, "{\"type\":0,\"shareId\":11,\"text\":\"hi\"}", api);
        assertEquals(-3, (int) wx.getInteger("ret"));
        assertEquals("app uninstall", wx.getString("msg"));
        assertEquals(11, (int) wx.getInteger("shareId"));
        assertEquals(0, (int) wx.getInteger("originalType"));

        JSONObject qq = route(api, "{\"type\":8,\"shareId\":12,\"title\":\"t\"}", api);
        assertEquals(-3, (int) qq.getInteger("ret"));
        assertEquals("qq uninstall", qq.getString("msg"));

        // Type 32 answers with the same msg as type 8.
        JSONObject qzone = route(api, "{\"type\":32,\"shareId\":13}", api);
        assertEquals("qq uninstall", qzone.getString("msg"));

        JSONObject wb = route(api, "{\"type\":6,\"shareId\":14,\"text\":\"hi\"}", api);
        assertEquals(-3, (int) wb.getInteger("ret"));
        assertEquals("weibo uninstall", wb.getString("msg"));

        JSONObject xhs = route(api, "{\"type\":27,\"shareId\":15,\"title\":\"t\",\"text\":\"hi\","
                + "\"picturePath\":\"http://127.0.0.1:18080/img/a.png\"}", api);
        assertEquals(-3, (int) xhs.getInteger("ret"));
        assertEquals(27, (int) xhs.getInteger("originalType"));

        // a platform without a plugin in this build
        JSONObject facebook = route(api, "{\"type\":11,\"shareId\":16}", api);
        assertEquals(-9, (int) facebook.getInteger("ret"));
        assertEquals("not support", facebook.getString("msg"));
    }

    @Test
    public void shareReachesAnInstalledQQWithTheAppId() throws Exception {
        // QQ installed: its launcher activity
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Main");
        // The platform is made to look installed by registering a launcher activity and a
        // MAIN/LAUNCHER filter for its package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        // Same debounce skip as in route(), done by hand because this test waits for a started
        // activity instead of a push.
        long now = SystemClock.elapsedRealtime();
        if (now < debounceEnd) ShadowSystemClock.advanceBy(Duration.ofMillis(debounceEnd - now));
        XSdk.route("papersdk://api/share", "{\"type\":8,\"shareId\":17,\"title\":\"t\"}");
        Intent sent = LocalBff.await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The intent targets the platform's package and carries the configured key as appid.
        assertEquals("local-qq-app-key", sent.getStringExtra("appid"));
    }

    @Test
    public void shareWithSceneTakesTheTypeOfItsChannel() throws Exception {
        // the legacy PSDK server of RetrofitClient is the developer config's U8SERVER_URL (port 18080)
        LocalBff.settingsServer();
        String api = "papersdk://api/share";
        // the channel gives the type (WeChat link, 2) whatever type the game sent
        JSONObject r = route(api, "{\"type\":8,\"shareId\":21,\"mediaChannel\":\"WeChat_Share_Chat_Link\","
                + "\"sceneCode\":\"share_scene_test\",\"webUrl\":\"http://127.0.0.1:18080/page?x=1&a_code=old\"}", api);
        assertEquals(r.toJSONString(), -3, (int) r.getInteger("ret"));
        assertEquals("app uninstall", r.getString("msg"));
        // originalType reports the channel's type, not the 8 the request sent.
        assertEquals(2, (int) r.getInteger("originalType"));

        JSONObject notConfigured = route(api, "{\"type\":10,\"mediaChannel\":\"QQ_Share_Zone_Link\","
                + "\"sceneCode\":\"share_scene_test\"}", api);
        // A channel the scene does not configure answers -9, as an unsupported platform does.
        assertEquals(-9, (int) notConfigured.getInteger("ret"));

        JSONObject noScene = route(api, "{\"type\":2,\"mediaChannel\":\"WeChat_Share_Chat_Link\","
                + "\"sceneCode\":\"no_such_scene\"}", api);
        // An unknown scene answers -1, which is distinct from the -9 for a known scene that lacks
        // the channel.
        assertEquals(-1, (int) noScene.getInteger("ret"));
    }

    @Test
    public void followOpensThePageAndAnswersWhenThePageComesBack() throws Exception {
        String api = "papersdk://api/share/follow";
        toGame.clear();
        // Type 2 with an id opens the profile page by url, and the answer comes only after the
        // game activity resumes.
        XSdk.route(api, "{\"type\":2,\"bilibiliId\":\"10001\"}");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://space.bilibili.com/10001", opened.getDataString());
        // Pausing and resuming the game activity stands for coming back from the opened page, and
        // that resume brings the follow back push.
        controller.pause().resume();
        JSONObject back = awaitPush(api);
        assertEquals(0, (int) back.getInteger("ret"));
        assertEquals("follow back", back.getString("msg"));

        // Type 3 with no other fields answers -4; type 4 with a uid answers -3 with its own msg.
        assertEquals(-4, (int) route(api, "{\"type\":3}", api).getInteger("ret"));
        JSONObject xhs = route(api, "{\"type\":4,\"uid\":\"u1\"}", api);
        assertEquals(-3, (int) xhs.getInteger("ret"));
        assertEquals("app not installed", xhs.getString("msg"));
    }

    @Test
    public void followWithSceneOpensTheConfiguredLink() throws Exception {
        String api = "papersdk://api/share/follow";
        toGame.clear();
        XSdk.route(api, "{\"type\":2,\"mediaChannel\":\"Bilibili_Follow\",\"sceneCode\":\"follow_scene_test\"}");
        // The link comes from the scene config, so the start is awaited rather than read at once.
        Intent opened = LocalBff.await(() -> shadowOf(activity).getNextStartedActivity());
        // no app takes the bilibili scheme, so the deep link opens
        assertEquals("http://127.0.0.1:18080/space/10001", opened.getDataString());

        // A channel the scene lacks answers -9.
        assertEquals(-9, (int) route(api, "{\"mediaChannel\":\"Douyin_Follow\",\"sceneCode\":\"follow_scene_test\"}", api)
                .getInteger("ret"));
    }

    @Test
    public void wakeupAnswersNotInstalledOrBadType() throws Exception {
        String api = "papersdk://api/share/wakeup";
        JSONObject wx = route(api, "{\"type\":1}", api);
        assertEquals(-3, (int) wx.getInteger("ret"));
        // The msg texts are compared exactly as the SDK sends them.
        assertEquals("未安装微信", wx.getString("msg"));
        assertEquals("未安装QQ", route(api, "{\"type\":3,\"qqKey\":\"k\"}", api).getString("msg"));
        // Type 7 answers -4.
        assertEquals(-4, (int) route(api, "{\"type\":7}", api).getInteger("ret"));
    }

    @Test
    public void installTellsWhetherTheAppIsThere() throws Exception {
        String api = "papersdk://api/share/install";
        // One package is registered, so type 0 reports response 1 and type 1 reports response 0,
        // while type 42 is rejected with ret -4.
        installed("com.tencent.mm");
        JSONObject wx = route(api, "{\"type\":0}", api);
        assertEquals(0, (int) wx.getInteger("ret"));
        assertEquals(1, (int) wx.getInteger("response"));
        assertEquals(0, (int) route(api, "{\"type\":1}", api).getInteger("response"));
        assertEquals(-4, (int) route(api, "{\"type\":42}", api).getInteger("ret"));
    }

    /** The login hook fetches the panel scenes; routes the panel and waits until it shows. */
    private SharePanelDialog openPanel() throws Exception {
        // Starts the local backend so that the scene fetch run by the login hook can complete.
        LocalBff.server();
        try {
            XSdk.pushGame(RouterResponse.create(
                    new RouterRequest.Builder().api("papersdk://api/account/youth/login").build(), 0, "ok"));
        } catch (Throwable otherRouters) {
            // every router sees the login; only the share router's hook is looked at here
        }
        // Waits until the panel scene's media control data is cached; the panel route needs it.
        LocalBff.await(() -> ShareDataSource.INSTANCE.getMediaControlData("share_panel_test"));

        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share_bg.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 90x160 PNG serves as both backgrounds.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject panel = new JSONObject();
        panel.put("sceneCode", "share_panel_test");
        JSONObject resource = new JSONObject();
        resource.put("shareBackgroundPic", picture.getAbsolutePath());
        resource.put("panelBackgroundPic", picture.getAbsolutePath());
        // clipboardCode is what the copy icon puts on the clipboard; individualInfo supplies the
        // role name shown.
        resource.put("clipboardCode", "CODE-123");
        JSONObject player = new JSONObject();
        player.put("nickname", "Tester");
        player.put("id", "10001");
        resource.put("individualInfo", player);
        panel.put("panelResource", resource);
        toGame.clear();
        XSdk.route("papersdk://api/share/panel", panel.toJSONString());
        // Waits for a showing SharePanelDialog specifically, not just the latest dialog of any
        // kind.
        return LocalBff.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SharePanelDialog && d.isShowing() ? (SharePanelDialog) d : null;
        });
    }

    /**
     * Resource ids are looked up by name at runtime against the app's package.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void panelOfAnUnconfiguredSceneAnswersNotSupported() throws Exception {
        String api = "papersdk://api/share/panel";
        // A scene the backend does not configure answers -9.
        JSONObject r = route(api, "{\"sceneCode\":\"no_such_scene\"}", api);
        assertEquals(-9, (int) r.getInteger("ret"));
    }

    @Test
    public void panelShowsTheTemplateWithCopySaveAndChannels() throws Exception {
        SharePanelDialog dialog = openPanel();
        ViewGroup icons = dialog.findViewById(id("share_icon_container"));
        // copy and save lead the four configured channels
        assertEquals(6, icons.getChildCount());
        assertEquals("Tester", ((TextView) dialog.findViewById(id("tv_role_name"))).getText().toString());

        icons.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // save writes the preview picture to the gallery
        icons.getChildAt(1).performClick();
        // The toast uses a custom view, so its text is read from tv_toast.
        TextView saved = LocalBff.await(() -> ShadowToast.getLatestToast() == null ? null
                : (TextView) ShadowToast.getLatestToast().getView().findViewById(id("tv_toast")));
        // The toast text is compared exactly as the SDK shows it.
        assertEquals("图片已保存到相册", saved.getText().toString());

        // the checkbox hides the player's details
        TextView roleName = dialog.findViewById(id("tv_role_name"));
        dialog.findViewById(id("cb_share_panel")).performClick();
        assertEquals(android.view.View.GONE, roleName.getVisibility());

        dialog.findViewById(id("iv_close")).performClick();
        JSONObject cancel = awaitPush("papersdk://api/share/panel");
        // Closing the panel answers the panel route with ret -2.
        assertEquals(-2, (int) cancel.getInteger("ret"));
    }

    @Test
    public void panelChannelTapSharesTheCapturedPicture() throws Exception {
        SharePanelDialog dialog = openPanel();
        ViewGroup icons = dialog.findViewById(id("share_icon_container"));
        // the WeChat icon (after copy and save)
        icons.getChildAt(2).performClick();
        JSONObject r = awaitPush("papersdk://api/share/panel");
        // The request gave neither type nor shareId, so originalType 1 and shareId 7 come from the
        // panel's channel config.
        assertEquals(r.toJSONString(), -3, (int) r.getInteger("ret"));
        assertEquals(1, (int) r.getInteger("originalType"));
        assertEquals(7, (int) r.getInteger("shareId"));
        // The panel saves its captured picture to the share storage path before sharing it.
        assertTrue(new File(com.dalremex.share.core.util.ShareUtilsKt.getSHARE_PATH_STORAGE()).isFile());
    }

    @Test
    public void webShareAnswersItsListener() throws Exception {
        // The share service is also registered with XServiceManager; webShare answers its listener
        // with a JSON string, not through a game push.
        IShareService service = XServiceManager.getServiceOrNull(IShareService.class);
        assertNotNull(service);
        AtomicReference<String> result = new AtomicReference<>();
        service.webShare("{\"type\":8,\"shareId\":5,\"handleId\":\"h1\",\"title\":\"t\"}", result::set);
        // The listener's string is awaited until it is non-null, then parsed.
        JSONObject r = JSON.parseObject(LocalBff.await(result::get));
        assertEquals(r.toJSONString(), -3, (int) r.getInteger("ret"));
        assertEquals(5, (int) r.getInteger("shareId"));
        assertEquals(8, (int) r.getInteger("originalType"));
    }
}

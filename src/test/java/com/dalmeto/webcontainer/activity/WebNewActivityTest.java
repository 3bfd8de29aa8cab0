/*
 * Builds WebNewActivity with Robolectric and reaches it the ways the game and a page do. Those are
 * XSdk routes, the WebChromeClient's file chooser, the WebViewClient's page-finished call, and
 * WebViewJsBridge.handle with JSON naming a method and a handleId. Answers to the page are read by
 * replyTo, which polls the WebView shadow's last evaluated script until it contains the handleId.
 * Answers to the game are caught by a game callback, whose strings are parsed as JSON and matched
 * on "url". LocalBff supplies the server and the await polling used by the login and route tests.
 */
package com.dalmeto.webcontainer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.pcsdktp.xsdk.LoginRoutesTest;
import com.dalmeto.sdk.cloud.util.AppUtil;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.view.WebViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import localserver.LocalBff;

/**
 * The web container as the app opens it and a page uses it: the webview routes, file choosing and the
 * camera, the nav icons, saving an image, the login session, device info, logout, notifications and the
 * close reported to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNewActivityTest {

    /**
     * Only PARAM_URL is given, and setup takes the activity through create, start and resume so
     * its WebView is in place.
     */
    private static ActivityController<WebNewActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewActivity.class)
                .putExtra(WebNewActivity.PARAM_URL, "http://127.0.0.1:9/page");
        return Robolectric.buildActivity(WebNewActivity.class, intent).setup();
    }

    /**
     * Depth-first search of the view tree; it returns the first WebView met, or null when there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Parameters for choosing one file of a single accepted type with capture off; createIntent is
     * a GET_CONTENT of that type.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(type); }
        };
    }

    @Test
    public void webviewRoutesOpenThePageAndReachIt() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // the home screen's customer-service icon opens its link so
        AppUtil.openUrl("https://127.0.0.1:9/page", false);
        // await keeps polling until the started intent turns up.
        Intent intent = LocalBff.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://127.0.0.1:9/page", intent.getStringExtra(WebNewActivity.PARAM_URL));

        // the game's message reaches the open page
        WebNewActivity page = Robolectric.buildActivity(WebNewActivity.class, intent).setup().get();
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        // The answer is read straight after route, with no idling, so the toJs callback has
        // already run by then.
        XSdk.route("papersdk://view/webview/toJs", "{\"k\":\"v\"}", r -> { answer.set(r); return Unit.INSTANCE; });
        assertEquals(0, answer.get().ret());
        // The script sent to the page, found by its "gameActivity" marker, must carry the game's
        // JSON unchanged.
        String script = replyTo(webView(page.getWindow().getDecorView()), "gameActivity");
        assertTrue(script, script.contains("{\"k\":\"v\"}"));

        // the overlay opens over the current activity
        XSdk.route("papersdk://view/webview2", "{\"url\":\"https://127.0.0.1:9/over\"}", r -> { answer.set(r); return Unit.INSTANCE; });
        // Idling lets the posted overlay be added before the decor view is inspected.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answer.get().ret());
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        // The overlay is added as the last child of the decor view.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof WebViewLayout);
        // it takes the whole screen while it is open
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void cameraPhotoReachesThePage() {
        // Camera permission is granted beforehand for the photo path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // true from onShowFileChooser means the client has taken the callback, and chosen::set
        // receives the Uri array it finally delivers.
        assertTrue(Shadows.shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::set, accepting("image/*")));
        // "take a photo"
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent camera = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri that the camera intent carries must belong to the expected file provider
        // authority.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.beltador.lysk.cloud.cn.web.fileprovider", photo.getAuthority());
        // The result comes back with RESULT_OK and null data, so the Uri reaching the page must be
        // the one sent as EXTRA_OUTPUT.
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, chosen.get()[0]);
    }

    @Test
    public void backAndRefreshShowWhenThePageHasLoaded() {
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        // The page-finished callback is called directly, and both nav icons must then be visible.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:9/page");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paper_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_refresh).getVisibility());
    }

    @Test
    public void loginSessionDeviceInfoAndLogoutAnswerThePage() throws Exception {
        // The login flow needs the local server, LitePal, SdkUtil and a current activity on
        // DALREMEX before the youth login route is sent.
        LocalBff.server();
        LitePal.initialize(RuntimeEnvironment.getApplication());
        SdkUtil.init(RuntimeEnvironment.getApplication());
        DALREMEX.getInstance().setActivity(Robolectric.buildActivity(LoginRoutesTest.DisplayActivity.class).setup().get());
        // the user signs in with a phone code
        XSdk.route("papersdk://api/account/youth/login", "{}", r -> Unit.INSTANCE);
        // Waits until the latest dialog is the PhoneLoginDialog.
        Dialog phone = LocalBff.await(() -> ShadowDialog.getLatestDialog() instanceof PhoneLoginDialog ? ShadowDialog.getLatestDialog() : null);
        ((XEditLayout) phone.findViewById(com.beltador.pcsdktp.R.id.phone_number_et)).setText("13800000031");
        // The protocol box is ticked before asking for a code.
        phone.findViewById(com.beltador.pcsdktp.R.id.protocol_agree_iv).performClick();
        phone.findViewById(com.beltador.pcsdktp.R.id.get_code_tv).performClick();
        // The latest dialog just after the get-code click is the sending one; the wait ends once
        // it is hidden.
        Dialog sending = ShadowDialog.getLatestDialog();
        LocalBff.await(() -> sending.isShowing() ? null : true);
        ((XEditLayout) phone.findViewById(com.beltador.pcsdktp.R.id.phone_code_et)).setText("123456");
        phone.findViewById(com.beltador.pcsdktp.R.id.login_tv).performClick();
        // Waits until the user service holds login info, meaning the code login has finished.
        LocalBff.await(() -> LoginServiceManager.getUserService().getLoginInfo());

        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        // The bridge is built directly on the page's WebView, so its replies show up as that
        // WebView's evaluated script.
        WebViewJsBridge bridge = new WebViewJsBridge(activity, webView);
        bridge.handle("{\"method\":\"psLoginSession\",\"handleId\":\"l1\"}");
        String reply = replyTo(webView, "l1");
        // The session returned to the page names the nid equal to the phone number used to log in.
        assertTrue(reply, reply.contains("\"nid\":\"13800000031\""));
        bridge.handle("{\"method\":\"psGetDeviceInfoV2\",\"handleId\":\"d1\"}");
        reply = replyTo(webView, "d1");
        assertTrue(reply, reply.contains("\"os\":\"android\""));
        bridge.handle("{\"method\":\"psLogOut\",\"handleId\":\"o1\"}");
        replyTo(webView, "o1");
        // Logout clears the login info asynchronously, so the test waits for it to become null
        // before asking again.
        LocalBff.await(() -> LoginServiceManager.getUserService().getLoginInfo() == null ? true : null);
        bridge.handle("{\"method\":\"psLoginSession\",\"handleId\":\"l2\"}");
        reply = replyTo(webView, "l2");
        // Once logged out, the session call answers "not login.".
        assertTrue(reply, reply.contains("not login."));
    }

    @Test
    public void jsNotificationHandsThePageDataToTheGame() throws Exception {
        List<String> toGame = new ArrayList<>();
        // Every message sent to the game lands in toGame as a JSON string.
        XSdk.setGameCallback(toGame::add);
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        WebViewJsBridge bridge = new WebViewJsBridge(activity, webView);
        bridge.handle("{\"method\":\"psJsNotification\",\"handleId\":\"n1\",\"args\":{\"event\":\"buy\"}}");
        // The first game message whose url is the jsNotification route is picked out; its content
        // is itself a JSON string holding the page's args.
        String content = toGame.stream().map(JSON::parseObject)
                .filter(m -> "papersdk://view/webview/jsNotification".equals(m.getString("url")))
                .findFirst().get().getString("content");
        assertEquals("buy", JSON.parseObject(content).getString("event"));

        // a page that gives no data still gets its answer, and the game its notification
        toGame.clear();
        // No args at all.
        bridge.handle("{\"method\":\"psJsNotification\",\"handleId\":\"n2\"}");
        String reply = replyTo(webView, "n2");
        assertTrue(reply, reply.contains("\"handleId\":\"n2\"") && reply.contains("\"msg\":\"success\""));
        content = toGame.stream().map(JSON::parseObject)
                .filter(m -> "papersdk://view/webview/jsNotification".equals(m.getString("url")))
                .findFirst().get().getString("content");
        // Without args, the game's content still carries ret 0.
        assertEquals(0, JSON.parseObject(content).getIntValue("ret"));
    }

    @Test
    public void closingIsReportedToTheGame() {
        List<String> toGame = new ArrayList<>();
        XSdk.setGameCallback(toGame::add);
        ActivityController<WebNewActivity> controller = open();
        // Closing the page through its lifecycle down to destroy is what sends the closed message
        // to the game.
        controller.pause().stop().destroy();
        assertTrue(toGame.toString(), toGame.stream()
                .anyMatch(m -> "papersdk://view/webview/closed".equals(JSON.parseObject(m).getString("url"))));
    }

    @Test
    public void chosenFileReachesThePage() {
        // Storage permission is granted beforehand for the file path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        assertTrue(Shadows.shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::set, accepting("text/plain")));
        // Idling lets the picker intent be started before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri file = Uri.parse("content://files/notes.txt");
        // The result data's Uri reaches the page as a one-element array.
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, chosen.get().length);
        assertEquals(file, chosen.get()[0]);
    }

    /**
     * Tries up to 500 times, sleeping 10 ms and idling the main looper each time, so a reply gets
     * about five seconds to appear. The last script is URL-decoded before the handleId is searched
     * for. Whatever was last seen is returned even when the handleId never showed, empty if
     * nothing was evaluated, so the caller's assertion message shows it.
     */
    private static String replyTo(WebView webView, String handleId) throws Exception {
        String reply = "";
        for (int i = 0; i < 500 && !reply.contains(handleId); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            String last = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            reply = last == null ? "" : URLDecoder.decode(last, "UTF-8");
        }
        return reply;
    }

    @Test
    public void savedImageIsAnsweredToThePage() throws Exception {
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        WebViewJsBridge bridge = new WebViewJsBridge(activity, webView);
        // a 1x1 PNG
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // The image goes to the bridge as a data URL in the img arg.
        bridge.handle("{\"method\":\"psSaveImage\",\"handleId\":\"s1\",\"args\":{\"img\":\"" + png + "\"}}");
        String reply = replyTo(webView, "s1");
        // The reply for s1 must carry state 0.
        assertTrue(reply, reply.contains("\"handleId\":\"s1\"") && reply.contains("{\"state\":0}"));
    }

    @Test
    public void pageShareAnswersThePage() throws Exception {
        // The share reports to the tracker, so it is pre-initialised with the application first.
        EchoTracker.preInit(RuntimeEnvironment.getApplication());
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        // type 8 and shareId 5 are the share parameters sent from the page, along with a title.
        new WebViewJsBridge(activity, webView).handle(
                "{\"method\":\"psSocialShare\",\"handleId\":\"w1\",\"args\":{\"type\":8,\"shareId\":5,\"title\":\"t\"}}");
        String reply = replyTo(webView, "w1");
        // the platform's app is not installed
        assertTrue(reply, reply.contains("\"handleId\":\"w1\"") && reply.contains("\"ret\":-3"));
    }
}

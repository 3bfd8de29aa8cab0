package com.dalmeto.webcontainer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The web container as a page uses it: file choosing, saving an image, and the close reported to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNewActivityTest {

    private static ActivityController<WebNewActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNewActivity.class)
                .putExtra(WebNewActivity.PARAM_URL, "http://127.0.0.1:9/page");
        return Robolectric.buildActivity(WebNewActivity.class, intent).setup();
    }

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

    @Test
    public void closingIsReportedToTheGame() {
        List<String> toGame = new ArrayList<>();
        XSdk.setGameCallback(toGame::add);
        ActivityController<WebNewActivity> controller = open();
        controller.pause().stop().destroy();
        assertTrue(toGame.toString(), toGame.stream()
                .anyMatch(m -> "papersdk://view/webview/closed".equals(JSON.parseObject(m).getString("url"))));
    }

    @Test
    public void chosenFileReachesThePage() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"text/plain"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("text/plain"); }
        };
        assertTrue(Shadows.shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::set, params));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri file = Uri.parse("content://files/notes.txt");
        Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, chosen.get().length);
        assertEquals(file, chosen.get()[0]);
    }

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
        bridge.handle("{\"method\":\"psSaveImage\",\"handleId\":\"s1\",\"args\":{\"img\":\"" + png + "\"}}");
        String reply = replyTo(webView, "s1");
        assertTrue(reply, reply.contains("\"handleId\":\"s1\"") && reply.contains("{\"state\":0}"));
    }

    @Test
    public void pageShareAnswersThePage() throws Exception {
        EchoTracker.preInit(RuntimeEnvironment.getApplication());
        WebNewActivity activity = open().get();
        WebView webView = webView(activity.getWindow().getDecorView());
        new WebViewJsBridge(activity, webView).handle(
                "{\"method\":\"psSocialShare\",\"handleId\":\"w1\",\"args\":{\"type\":8,\"shareId\":5,\"title\":\"t\"}}");
        String reply = replyTo(webView, "w1");
        // the platform's app is not installed
        assertTrue(reply, reply.contains("\"handleId\":\"w1\"") && reply.contains("\"ret\":-3"));
    }
}

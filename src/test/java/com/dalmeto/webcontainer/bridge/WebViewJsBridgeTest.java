/*
 * Tests the bridge on its own. A dynamic proxy stands in for IWebContainer and records the name of
 * every method the bridge calls. It returns 2 from getOrientation, 0 from other int methods and
 * null otherwise. Each handle() call is answered by a script evaluated on the WebView.
 * lastScript() idles the main looper so that answer runs, then decodes the URL-encoded script.
 */
package com.dalmeto.webcontainer.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the page's androidBridge.handle call; the answers reach the page through onNativeMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJsBridgeTest {

    /**
     * Method names in call order; tests read the last entry to see which container method the
     * latest message reached.
     */
    private final List<String> containerCalls = new ArrayList<>();

    private IWebContainer container() {
        return (IWebContainer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IWebContainer.class},
                (proxy, method, args) -> {
                    containerCalls.add(method.getName());
                    // Only int returns are faked; void and object returns get null.
                    // getOrientation's 2 differs from the default 0, so its answer can be told
                    // apart.
                    if (method.getReturnType() == int.class) {
                        return "getOrientation".equals(method.getName()) ? 2 : 0;
                    }
                    return null;
                });
    }

    private String lastScript(WebView webView) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Expects that an answer has been evaluated; a null script would make the decode fail.
        return URLDecoder.decode(Shadows.shadowOf(webView).getLastEvaluatedJavascript(), "UTF-8");
    }

    @Test
    public void answersCanIUseAndContainerMethods() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        WebViewJsBridge bridge = new WebViewJsBridge(container(), webView);

        // canIUse answers result 1 for an api the bridge knows and 0 for one it doesn't.
        bridge.handle("{\"method\":\"canIUse\",\"handleId\":\"h1\",\"args\":{\"api\":\"psWebClose\"}}");
        String reply = lastScript(webView);
        assertTrue(reply, reply.startsWith("javascript:onNativeMessage("));
        assertTrue(reply, reply.contains("\"handleId\":\"h1\"") && reply.contains("{\"result\":1}"));

        bridge.handle("{\"method\":\"canIUse\",\"handleId\":\"h2\",\"args\":{\"api\":\"noSuchApi\"}}");
        assertTrue(lastScript(webView).contains("{\"result\":0}"));

        bridge.handle("{\"method\":\"getOrientation\",\"handleId\":\"h3\",\"args\":{}}");
        reply = lastScript(webView);
        // The proxy's 2 comes back as orientation, with ret 0.
        assertTrue(reply, reply.contains("\"handleId\":\"h3\"") && reply.contains("\"ret\":0") && reply.contains("{\"orientation\":2}"));

        bridge.handle("{\"method\":\"psWebClose\",\"handleId\":\"h4\"}");
        lastScript(webView);
        // psWebClose is checked through the proxy's record, which must show a call to close.
        assertTrue(containerCalls.contains("close"));

        bridge.handle("{\"method\":\"setNavBar\",\"handleId\":\"h5\",\"args\":{\"title\":\"T\"}}");
        assertTrue(lastScript(webView).contains("\"handleId\":\"h5\""));
        // setNavBar both answers the page and is forwarded to the container as the latest call.
        assertEquals("setNavBar", containerCalls.get(containerCalls.size() - 1));
    }

    @Test
    public void setOrientationIsAnswered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        // setOrientation with 1 is forwarded to the container's setOrientation and answered with
        // ret 0.
        new WebViewJsBridge(container(), webView).handle(
                "{\"method\":\"setOrientation\",\"handleId\":\"o1\",\"args\":{\"orientation\":1}}");
        String reply = lastScript(webView);
        assertTrue(reply, reply.contains("\"handleId\":\"o1\"") && reply.contains("\"ret\":0"));
        assertEquals("setOrientation", containerCalls.get(containerCalls.size() - 1));
    }
}

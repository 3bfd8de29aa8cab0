/*
 * Robolectric tests that call the React Native native-module methods directly and check what each
 * one settles its promise with. Every test passes a recording JsPromise and then waits on it
 * through await, which polls LocalBff until the promise reports it is settled. setUp builds a
 * fresh ReactApplicationContext after the SDK singletons are initialized on the Robolectric
 * application. It also closes leftover dialogs and drains the main looper, so each test starts
 * with nothing showing.
 */
package com.selvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dalmeto.bffconfig.NetworkModule;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.rn.base.RN;
import com.dalmeto.sdk.rn.dialog.RNContainerDialog;
import com.dalmeto.sdk.rn.modules.XRNEnvironmentModule;
import com.dalmeto.sdk.rn.utils.RNUtilsKt;
import com.dalmeto.sdk.rncloudbiz.channel.ChannelHandler;
import com.dalmeto.sdk.util.SdkUtil;
import com.elbelia.ElbeLiaModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.selvolia.channel.IChannelCallback;
import com.selvolia.channel.IChannelHandler;
import com.selvolia.channel.RNChannel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalBff;

/**
 * The native modules the RN pages call from JS (SelvoLia, ElbeLia, XRNEnvironmentModule), called
 * directly since no JS engine runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class RNModulesTest {
    private Application app;
    /**
     * Rebuilt in every setUp from the Robolectric application and shared by each module the test
     * creates.
     */
    private ReactApplicationContext context;

    /** A JS promise: what it was settled with. */
    static class JsPromise implements Promise {
        /**
         * Records only the latest settlement, so a second resolve or reject overwrites the earlier
         * one; settled is the flag that await checks.
         */
        Object value;
        String code;
        String message;
        boolean settled;

        @Override
        public void resolve(Object v) {
            value = v;
            settled = true;
        }

        @Override
        public void reject(String c, String m) {
            code = c;
            message = m;
            settled = true;
        }

        @Override
        public void reject(String c, Throwable t) {
            // Keeps only the throwable's message, so tests check code and message the same way for
            // both reject overloads.
            reject(c, t.getMessage());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These initializers run before the context is created, so every module built later in a
        // test finds the SDK already set up.
        com.dalmeto.android.echotracker.api.EchoTracker.preInit(app);
        SdkUtil.init(app);
        XSpi.checkAndInit(app);
        context = new ReactApplicationContext(app);
        // dialogs left open by earlier tests belong to their own (finished) main loopers
        for (int i = 0; i < 10; i++) com.selvolia.utils.DialogOwner.INSTANCE.clearTop();
        // Advancing the main looper's clock by ten minutes runs the delayed tasks queued so far,
        // including dialog dismissals from the clearTop calls above.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
    }

    private static JsPromise await(JsPromise p) throws InterruptedException {
        // The check returns the promise once it is settled and null before that, which is what
        // LocalBff.await waits on.
        LocalBff.await(() -> p.settled ? p : null);
        return p;
    }

    @Test
    public void routerAnswersWithTheRouteResponse() throws Exception {
        // A started activity exists before routing, because this route asks for a dialog
        // ("useDialog":true) and the test expects one to be showing afterwards.
        Robolectric.buildActivity(Activity.class).setup();
        JsPromise p = new JsPromise();
        new SelvoLiaModule(context).router("papersdk://rn/open/view", "{\"bundleName\":\"misc\",\"module\":\"AboutApp\",\"useDialog\":true}", p);
        // The resolved value is a JSON string, and here ret 0 marks a successful route.
        JSONObject answer = new JSONObject((String) await(p).value);
        assertEquals(0, answer.getInt("ret"));
        assertTrue(com.selvolia.utils.DialogOwner.INSTANCE.isShowing());
    }

    @Test
    public void requestGetsTheUrlWithItsQuery() throws Exception {
        // Points the static domain at the local server, so the config.json request is answered
        // locally and reports totalVersion 2.
        NetworkModule.STATIC_URL_DOMAIN = LocalBff.server().url();
        JsPromise p = new JsPromise();
        new SelvoLiaModule(context).request(LocalBff.server().url() + "cdn/rn/config.json", "get",
                "{\"X-Test\":\"1\"}", "{\"a\":\"x y\"}", p);
        JSONObject config = new JSONObject((String) await(p).value);
        assertEquals(2, config.getInt("totalVersion"));

        JsPromise put = new JsPromise();
        // The test reads the code without awaiting, so an unsupported method such as PUT must be
        // rejected before request returns.
        new SelvoLiaModule(context).request(LocalBff.server().url(), "PUT", null, null, put);
        assertEquals("UnsupportedMethod", put.code);

        JsPromise badHeaders = new JsPromise();
        // Header JSON that cannot be parsed ("{bad") is rejected with its own code instead of
        // being sent.
        new SelvoLiaModule(context).request(LocalBff.server().url(), "GET", "{bad", null, badHeaders);
        assertEquals("HeaderParseError", badHeaders.code);
    }

    @Test
    public void channelGoesToTheHandlerThatTakesIt() throws Exception {
        JsPromise unknown = new JsPromise();
        new SelvoLiaModule(context).channel("nobody", "{}", unknown);
        // Before any handler is registered, every channel name is rejected with ERR_NO_HANDLER,
        // turned into a string code.
        assertEquals(String.valueOf(RNChannel.ERR_NO_HANDLER), await(unknown).code);

        // the handler RNCloud.init registers
        RNChannel.INSTANCE.registerChannelHandler(new IChannelHandler() {
            @Override
            public boolean accept(String name) {
                return ChannelHandler.INSTANCE.getCHANNEL_NAME_LIST().contains(name);
            }

            @Override
            public void handle(String name, String json, IChannelCallback callback) {
                ChannelHandler.INSTANCE.handleChannel(name, json, callback);
            }
        });
        JsPromise track = new JsPromise();
        new SelvoLiaModule(context).channel("track", "{\"eventName\":\"showshopevent\",\"properties\":{\"entry\":\"home\"}}", track);
        JSONObject ok = new JSONObject((String) await(track).value);
        // A handled track event answers with ret 1.
        assertEquals(1, ok.getInt("ret"));

        JsPromise noName = new JsPromise();
        new SelvoLiaModule(context).channel("track", "{}", noName);
        // Without an eventName the track channel is rejected with ERR_PARAMS.
        assertEquals(String.valueOf(ChannelHandler.ERR_PARAMS), await(noName).code);
    }

    @Test
    public void closeDismissesTheOpenRnDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RN.INSTANCE.start(activity, "misc", "AboutApp", null, false, false, true);
        // Idling runs the posted work that shows the RN dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.selvolia.utils.DialogOwner.INSTANCE.isShowing());

        JsPromise p = new JsPromise();
        new SelvoLiaModule(context).close(p);
        assertEquals("ok", await(p).value);
        // The promise resolves "ok" first, and the dismissal only takes effect once the looper
        // runs again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(com.selvolia.utils.DialogOwner.INSTANCE.isShowing());
    }

    @Test
    public void toastShowsTheText() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        JsPromise p = new JsPromise();
        new SelvoLiaModule(context).toast("saved", p);
        // toast resolves true before the toast is shown, so the looper must idle before the text
        // can be read.
        assertEquals(true, await(p).value);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elbeLiaMultiplies() {
        JsPromise p = new JsPromise();
        new ElbeLiaModule(context).multiply(2, 3, p);
        // multiply settles without waiting, and 2 times 3 arrives as the double 6.0.
        assertEquals(6.0, p.value);
    }

    @Test
    public void environmentModuleReportsBundleAndDevice() throws Exception {
        // The key is the bundle name followed by "_version_base_hot", so the value 3 stored for
        // "mall" comes back as bundleVersion 3.
        RNUtilsKt.putSp(app, "mall_version_base_hot", 3);
        JSONObject env = new JSONObject(new XRNEnvironmentModule(context).syncEnv("mall"));
        assertEquals("1.0.6", env.getString("sdkVersion"));
        assertEquals("mall", env.getString("bundleName"));
        assertEquals(3, env.getInt("bundleVersion"));

        JSONObject device = new JSONObject(new XRNEnvironmentModule(context).syncFetchNativeSentrySystemInfo());
        assertEquals("android", device.getString("systemName"));
        assertFalse(device.getBoolean("isJailbroken"));
    }
}

/*
 * Holds two lazily started local servers for the whole test JVM: one on a free port, and one on
 * the fixed port that the app settings name. The first call to server() starts the free-port
 * server, reads the public init params from the app assets, replaces the three server addresses
 * with the local one and runs the game init route, then waits for its answer. Later calls return
 * the same server without running init again. await is the shared wait: it idles the Robolectric
 * main looper and polls a supplier until the supplier gives non-null.
 */
package localserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.core.api.RouterResponse;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * The local server, started once per test sandbox, and the SDK initialised against it through the
 * game init route (the app's own init settings, with the server's address).
 */
public final class LocalBff {
    /**
     * Null until the first server() call, and never stopped or reset after that.
     */
    private static LocalServer server;
    private static LocalServer settingsServer;
    /**
     * The init route's answer, kept for tests that need to check it.
     */
    public static RouterResponse initResponse;

    public static synchronized LocalServer server() throws Exception {
        // Synchronized, so two callers can't both start a server and run init.
        if (server == null) {
            server = LocalServer.start(0);
            XSpi.checkAndInit(RuntimeEnvironment.getApplication());
            JSONObject params = publicInitParams();
            // The three addresses in the init params all point at the local server.
            params.put("server", server.url());
            params.put("apiServer", server.url());
            params.put("bffRiskUrl", server.url());
            AtomicReference<RouterResponse> resp = new AtomicReference<>();
            XSdk.route("papersdk://api/game/init", params.toString(), r -> {
                resp.set(r);
                return kotlin.Unit.INSTANCE;
            });
            // Throws AssertionError if init gives no answer within 10 s, and then server stays set
            // without an initResponse.
            initResponse = await(resp::get);
        }
        return server;
    }

    /**
     * A server on the port the app's settings name (18080: the developer config's U8SERVER_URL, the
     * BFF config), kept for this test JVM. Test classes run two JVMs at a time, so it waits while
     * another one holds the port (3 minutes at most).
     */
    public static synchronized LocalServer settingsServer() throws Exception {
        // 360 retries of 500 ms give the 3 minutes; any error other than BindException stops the
        // loop at once.
        for (int i = 0; settingsServer == null; i++) {
            try {
                settingsServer = LocalServer.start(LocalServer.DEFAULT_PORT);
            } catch (java.net.BindException busy) {
                if (i == 360) throw busy;
                Thread.sleep(500);
            }
        }
        return settingsServer;
    }

    /** The "public" extra of assets com/dalmeto/component/init.json. */
    public static JSONObject publicInitParams() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("com/dalmeto/component/init.json")) {
            JSONObject init = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Copied through toString, so callers can change the result without changing the
            // parsed file.
            return new JSONObject(init.getJSONObject("PSDKNetwork").getJSONArray("sdk_list").getJSONObject(0)
                    .getJSONObject("extra").toString());
        }
    }

    /** Runs the main looper until {@code value} gives non-null (10 s at most). */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // 200 rounds with 50 ms sleeps, about 10 s, idling before each check so that posted
        // answers are delivered.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) return t;
            Thread.sleep(50);
        }
        throw new AssertionError("no answer in time");
    }

    /** An address where nothing listens. */
    public static String downUrl() throws Exception {
        // Port 0 on loopback gets a free port, and try-with-resources closes the socket before the
        // URL is returned.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }
}

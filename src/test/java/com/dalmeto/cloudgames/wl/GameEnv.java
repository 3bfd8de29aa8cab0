/*
 * Builds the app environment shared by the game tests. start initialises utilities, the cloud
 * initializer, the local server, BFF config, the tracker and the cloud SDK's BFF settings pointed
 * at that server. It then reports a Wi-Fi network, clears RemoteGame and initialises WLXSdk on the
 * server's wl/ path. idle runs what the main looper has due now, and run also moves its clock
 * forward.
 */
package com.dalmeto.cloudgames.wl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.sdk.cloud.CloudSdk;
import com.dalmeto.sdk.cloud.internal.CloudInitializer;
import com.dalmeto.sdk.util.SdkUtil;
import com.welinkpaas.gamesdk.RemoteGame;

import localserver.LocalBff;
import localserver.LocalServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * The app as CloudApplication sets it up (util, cloud initializer, tracker, BFF settings), the SDK
 * initialised against the local server, and WL initialised on the server's WL host path.
 */
final class GameEnv {
    static LocalServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkUtil.init(app);
        new CloudInitializer().attachInfo(app, null);
        LocalServer server = LocalBff.server();
        BffConfigService.init(server.url());
        EchoTracker.preInit(app);
        EchoTracker.init("qos", new Config(server.url() + "track"));
        // The public init params are reused with server and apiServer replaced by the local
        // server's URL, so the SDK's requests go there.
        JSONObject bff = LocalBff.publicInitParams();
        bff.put("server", server.url());
        bff.put("apiServer", server.url());
        CloudSdk.INSTANCE.initBff(bff.toString());
        // Wi-Fi is the default; useWifi(false) reports a connected mobile network instead.
        useWifi(true);
        // RemoteGame is used through static calls, so its messages and files are cleared before
        // WLXSdk is set up again.
        RemoteGame.clear();
        WLXSdk.init(app, server.url() + "wl/", "local-tenant", "", "local-secret");
        return server;
    }

    static void useWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by millis while the network threads answer. */
    static void run(long millis) throws InterruptedException {
        // Steps in 500 ms chunks, so millis rounds up to a multiple of 500: run(100) moves 500 ms
        // and run(1200) moves 1500 ms. Each step sleeps 30 ms of real time so the network threads
        // can post their answers before the next step.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(30);
        }
        // A last idle runs anything posted during the final sleep without moving the clock.
        idle();
    }
}

/*
 * Boots the SDK utilities and the tracker, then runs the RN application callback's onCreate once
 * and checks its effects on the shared RN and RNChannel singletons. The five update dialogs and
 * the tracker must be set. The SLS log hook must accept a null field map. A JSON message sent on
 * the track channel must come back through the callback with ret 1. SdkUtil.init and
 * EchoTracker.preInit both run before onCreate.
 */
package com.dalmeto.sdk.rncloudbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.sdk.rn.base.RN;
import com.dalmeto.sdk.rncloudbiz.channel.ChannelHandler;
import com.dalmeto.sdk.util.SdkUtil;
import com.selvolia.channel.IChannelCallback;
import com.selvolia.channel.RNChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * RN start-up as the Application runs it (the IApplicationCallback RNCloudSdkApplication): the
 * update dialogs, tracking, the SLS log and the JS channel handler are installed.
 */
@RunWith(RobolectricTestRunner.class)
public class RNCloudInitTest {

    @Test
    public void appStartInstallsTheRnHooks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkUtil.init(app);
        EchoTracker.preInit(app);
        // Everything asserted below is read back from the RN, RNChannel and ChannelHandler
        // singletons after this single call.
        RNCloudSdkApplication.INSTANCE.onCreate(app);

        assertNotNull(RN.INSTANCE.getRnProgressDialog());
        assertNotNull(RN.INSTANCE.getRnStartDownloadDialog());
        assertNotNull(RN.INSTANCE.getRnDownloadSuccessDialog());
        assertNotNull(RN.INSTANCE.getRnDownloadFailDialog());
        assertNotNull(RN.INSTANCE.getRnNetErrorDialog());
        assertNotNull(RN.INSTANCE.getTrack());
        // a log without fields is sent as an empty one
        RN.INSTANCE.getLogSLS().invoke("checkRNUpdate", null);

        // JS "track" channel now reaches the app's handler
        AtomicReference<String> result = new AtomicReference<>();
        // The callback stores whichever outcome arrives. An error becomes the text "error N",
        // which is not JSON, so new JSONObject below throws and the test fails. result is read
        // right after this call, so the test needs the callback to fire before handleChannel
        // returns; otherwise result is still null.
        RNChannel.INSTANCE.handleChannel(ChannelHandler.CHANNEL_TRACK, "{\"eventName\":\"showshopevent\"}", new IChannelCallback() {
            @Override
            public void onSuccess(String r) {
                result.set(r);
            }

            @Override
            public void onError(int code, String message) {
                result.set("error " + code);
            }
        });
        assertEquals(1, new JSONObject(result.get()).getInt("ret"));
        // Checks the registered name list separately from the dispatch above.
        assertTrue(ChannelHandler.INSTANCE.getCHANNEL_NAME_LIST().contains("track"));
    }
}

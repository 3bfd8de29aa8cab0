/*
 * Checks the app-config service against the local BFF server. BffConfigService.init points the
 * service at the server's URL, and the service that XServiceManager returns then reports that URL
 * as its network domain and the developer config's white key. getPatchList answers through a
 * callback whose two paths both write one AtomicReference, and LocalBff.await polls that reference
 * until it is set. A second init with a down URL makes the same call give -12. The closing init
 * restores the live URL.
 */
package com.dalmeto.config.impl;

import static org.junit.Assert.assertEquals;

import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.sdk.appconfig.api.Callback;
import com.dalmeto.sdk.appconfig.api.IAppConfigService;
import com.dalmeto.sdk.appconfig.api.model.FacadeResult;
import com.dalmeto.sdk.core.XServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;

@RunWith(RobolectricTestRunner.class)
public class AppConfigServiceTest {

    @Test
    public void serviceAnswersFromTheServerAndReportsErrors() throws Exception {
        String url = LocalBff.server().url();
        BffConfigService.init(url);
        IAppConfigService service = XServiceManager.getService(IAppConfigService.class);
        assertEquals(url, service.getNetworkDomain());
        assertEquals("local-white-key", service.getCdnWhiteKey());

        // Success stores the result's ret and failure stores the error code, so the assertion sees
        // one number whichever path runs; 0 is the server's normal answer.
        AtomicReference<Integer> ret = new AtomicReference<>();
        service.getPatchList(new HashMap<>(), new Callback<Object>() {
            @Override
            public void onSuccess(FacadeResult<Object> result) {
                ret.set(result.getRet());
            }

            @Override
            public void onError(int code, String message) {
                ret.set(code);
            }
        });
        assertEquals(0, (int) LocalBff.await(ret::get));

        // a server that is down: the BFF client answers -12
        BffConfigService.init(LocalBff.downUrl());
        AtomicReference<Integer> down = new AtomicReference<>();
        service.getPatchList(new HashMap<>(), new Callback<Object>() {
            @Override
            public void onSuccess(FacadeResult<Object> result) {
                down.set(result.getRet());
            }

            @Override
            public void onError(int code, String message) {
                down.set(code);
            }
        });
        assertEquals(-12, (int) LocalBff.await(down::get));
        // Points the config client back at the live server so it does not stay aimed at the down
        // URL once this test ends.
        BffConfigService.init(url);
    }
}

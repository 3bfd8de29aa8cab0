/*
 * Supplies the advertising id through the Gaid helper. hasEnv checks Google Play services
 * availability once and caches the answer. onInitialize points Gaid at the SDK executor and starts
 * an asynchronous request; on success the id is stored and dispatched as GAID. getValue returns
 * null until a result arrives, and stays null after an error, which is only logged.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.app.Application;

import com.dalmeto.gaid.Gaid;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.util.Apps;

public class GaidProvider extends AbsProvider<String> {

    private volatile String mGaid;
    /**
     * A Boolean rather than a boolean, so null can mean the check has not run yet.
     */
    private volatile Boolean mHasEnv;

    @Override
    public boolean hasEnv() {
        if (mHasEnv == null) {
            // 0 means Google Play services are available
            mHasEnv = Gaid.isGooglePlayServicesAvailable(Apps.getApplication()) == 0;
            if (mHasEnv == null) {
                mHasEnv = false;
            }
        }
        return mHasEnv;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        Application applicationContext = Apps.getApplication();
        Gaid.setExecutor(SdkExecutors.getDefaultExecutorService());
        Gaid.request(applicationContext, 5000L, new Gaid.Callback() {
            @Override
            public void onResult(String s) {
                mGaid = s;
                ProviderManager.getInstance().dispatchId(IdType.GAID, mGaid);
            }

            @Override
            public void onError(Throwable throwable) {
                DLog.printStackTrace(throwable);
            }
        });

    }

    @Override
    public String getValue() {
        return mGaid;
    }
}

/*
 * Forwards the host application's attachBaseContext, onCreate and onTerminate calls to Sdk. In
 * onCreate it also registers an SdkAdaptInitListener with InitService through onInitSticky, once
 * Sdk.onCreate has returned.
 */
package com.dalmeto.sdk.adapter;

import android.app.Application;
import android.content.Context;

import com.beltador.gamelib.sdk.Sdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.IApplicationCallback;
import com.dalmeto.sdk.core.service.InitService;

public class SdkAdaptApplication implements IApplicationCallback {

    @Override
    public void onAttachBaseContext(Application application, Context context) {
        Sdk.attachBaseContext(application, context);
    }

    @Override
    public void onCreate(Application application) {
        Sdk.onCreate(application);
        XServiceManager.getService(InitService.class).onInitSticky(new SdkAdaptInitListener());
    }

    @Override
    public void onTerminate(Application application) {
        Sdk.onTerminate(application);
    }
}

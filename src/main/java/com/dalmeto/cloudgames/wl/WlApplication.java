/*
 * Application base that passes attachBaseContext, onCreate and onTerminate on to XSdk after the
 * framework's own handling, and supplies WorkManager's configuration with a default process name
 * that each subclass must provide.
 */
package com.dalmeto.cloudgames.wl;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;

import com.dalmeto.sdk.core.XSdk;

public abstract class WlApplication extends Application implements Configuration.Provider{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        XSdk.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        XSdk.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        XSdk.onTerminate(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(defaultProcessName()).build();
    }

    protected abstract String defaultProcessName();
}

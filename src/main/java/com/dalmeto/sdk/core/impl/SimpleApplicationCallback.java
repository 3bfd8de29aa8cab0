/*
 * Empty IApplicationCallback whose three lifecycle methods do nothing, so a subclass overrides
 * only the steps it cares about and may skip calling super.
 */
package com.dalmeto.sdk.core.impl;

import android.app.Application;
import android.content.Context;

import com.dalmeto.sdk.core.api.IApplicationCallback;

public class SimpleApplicationCallback implements IApplicationCallback {

    @Override
    public void onAttachBaseContext(Application application, Context base) {
    }

    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onTerminate(Application application) {
    }
}

/*
 * Receives the Application's lifecycle steps, base context attachment, creation and termination,
 * each with the Application instance.
 */
package com.dalmeto.sdk.core.api;

import android.app.Application;
import android.content.Context;

public interface IApplicationCallback {

    void onAttachBaseContext(Application application, Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}

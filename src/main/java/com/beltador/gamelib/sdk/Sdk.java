/*
 * Application lifecycle entry points. Only onCreate does any work: it creates a RouterPlugin and
 * initialises it with the application, while attachBaseContext and onTerminate are empty.
 */
package com.beltador.gamelib.sdk;

import android.app.Application;
import android.content.Context;

import com.beltador.compat.router.RouterPlugin;

/**
 * Application hooks of the legacy SDK.
 */
public class Sdk {

    public static void attachBaseContext(Application application, Context base) {
    }

    /**
     * Registers the router interceptors listed under assets pppc/plugins.
     */
    public static void onCreate(Application application) {
        new RouterPlugin().onInit(application);
    }

    public static void onTerminate(Application application) {
    }
}

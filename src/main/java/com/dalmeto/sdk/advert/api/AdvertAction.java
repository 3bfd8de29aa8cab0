/*
 * Holds one process-wide IAdvertAction. init asks XServiceManager for an IAdvertActionFactory and
 * keeps what it creates; otherwise getInstance installs a DefaultAdvertAction.
 */
package com.dalmeto.sdk.advert.api;

import android.content.Context;

import com.dalmeto.sdk.advert.api.demotion.DefaultAdvertAction;
import com.dalmeto.sdk.advert.api.factory.IAdvertActionFactory;
import com.dalmeto.sdk.core.XServiceManager;

public class AdvertAction {

    private static IAdvertAction sAdvertAction;

    public static void init(Context context) {
        IAdvertActionFactory factory = XServiceManager.getServiceOrNull(IAdvertActionFactory.class);
        if (factory != null) {
            sAdvertAction = factory.create(context);
        }
    }

    /**
     * If getInstance runs before init, the default is installed here, and a later init that finds
     * a factory replaces it.
     */
    public static IAdvertAction getInstance() {
        synchronized (AdvertAction.class) {
            if (sAdvertAction == null) {
                sAdvertAction = new DefaultAdvertAction();
            }
            return sAdvertAction;
        }
    }
}

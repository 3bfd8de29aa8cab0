/*
 * Contract for an analytics plugin: setup, app start, activation through a callback, event
 * tracking and a supported-method check.
 */
package com.beltador.gamelib.Plugin.base;

import android.content.Context;

public interface IAnalytics {

    void init();

    void onApplicationCreate(Context context);

    void onActiveEvent(ICallback callback);

    void trackEvent(String eventName, String value, int sdkType);

    boolean isSupportMethod(String sdkMethod);
}

// Stands in for React Native's ReactRootView (react-android, not served): an empty FrameLayout; starting an app makes the instance's context, and no JS runs.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;
    private String appName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String appName, Bundle initialProperties) {
        this.manager = manager;
        this.appName = appName;
        manager.createReactContextInBackground();
    }

    /**
     * Only forgets the manager and name; React Native also detaches the view from its instance.
     */
    public void unmountReactApplication() {
        manager = null;
        appName = null;
    }

    public String getJSModuleName() {
        return appName;
    }
}

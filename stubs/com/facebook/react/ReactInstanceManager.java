// Stands in for React Native's ReactInstanceManager (react-android, not served): no JS engine; it keeps its setup and makes a context with the packages' modules when an app is started, and runs no bundle.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundle;
    private Activity currentActivity;
    private LifecycleState state;
    private ReactApplicationContext context;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(Application application, Activity activity, List<ReactPackage> packages,
                         String jsBundle, LifecycleState state) {
        this.application = application;
        this.currentActivity = activity;
        this.packages = packages;
        this.jsBundle = jsBundle;
        this.state = state;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return context;
    }

    /** The bundle file path, or "assets://" and the asset name. */
    public String getJSBundleURL() {
        return jsBundle;
    }

    public LifecycleState getLifecycleState() {
        return state;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        state = LifecycleState.RESUMED;
        if (context != null) context.setCurrentActivity(activity);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        backHandler = handler;
        onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
            backHandler = null;
            state = LifecycleState.BEFORE_CREATE;
            if (context != null) context.setCurrentActivity(null);
        }
    }

    /** The stand-in runs no JS, so back always falls to the host's default handling. */
    public void onBackPressed() {
        if (backHandler != null) backHandler.invokeDefaultOnBackPressed();
    }

    /**
     * Only drops references, so modules get no destroy call, unlike React Native, which tears down
     * its context and modules.
     */
    public void destroy() {
        listeners.clear();
        context = null;
        currentActivity = null;
        state = LifecycleState.BEFORE_CREATE;
    }

    /** Called by ReactRootView.startReactApplication: the first start makes the context. */
    void createReactContextInBackground() {
        if (context != null) return;
        ReactApplicationContext created = new ReactApplicationContext(application);
        created.setCurrentActivity(currentActivity);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage p : packages) modules.addAll(p.createNativeModules(created));
        created.setNativeModules(modules);
        context = created;
        for (ReactInstanceEventListener l : new ArrayList<>(listeners)) l.onReactContextInitialized(created);
    }
}

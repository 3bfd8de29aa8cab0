// Stands in for React Native's ReactInstanceManagerBuilder (react-android, not served).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application application;
    private Activity activity;
    private final List<ReactPackage> packages = new ArrayList<>();
    private String jsBundle;
    private LifecycleState state = LifecycleState.BEFORE_CREATE;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        this.packages.addAll(packages);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean use) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        this.state = state;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        this.jsBundle = file;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String name) {
        this.jsBundle = "assets://" + name;
        return this;
    }

    /**
     * Nothing checks that an application was set, unlike React Native's builder, which throws; a
     * null one fails later, in ReactApplicationContext's constructor.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(application, activity, packages, jsBundle, state);
    }
}

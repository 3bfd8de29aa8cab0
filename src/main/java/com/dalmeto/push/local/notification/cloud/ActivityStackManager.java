/*
 * One shared instance must be initialized with any context. init looks up the launcher activity
 * class through the package manager and registers the instance for lifecycle callbacks. From then
 * on, created activities are added to the list and destroyed ones are removed, and
 * isLaunchMainActivity scans that list. Every method that touches the list or the init state is
 * synchronized on the instance.
 */
package com.dalmeto.push.local.notification.cloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities, to tell whether the app's launcher (main) activity is running.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();
    private String mainActivityName;
    private boolean initialized;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // The flag turns repeated init calls into no-ops, so the callbacks are registered once and
        // no activity is added twice.
        if (initialized) return;
        initialized = true;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent or component, mainActivityName stays null. isLaunchMainActivity
        // then always returns false, because equals(null) is false.
        if (launch != null && launch.getComponent() != null) {
            mainActivityName = launch.getComponent().getClassName();
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public synchronized boolean isLaunchMainActivity() {
        for (Activity activity : activities) {
            // A main activity that is finishing but not yet destroyed does not count as running.
            if (activity.getClass().getName().equals(mainActivityName) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

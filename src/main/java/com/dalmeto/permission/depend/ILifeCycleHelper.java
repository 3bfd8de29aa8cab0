/*
 * Lets a host pass an Activity's permission results, with the same arguments as
 * onRequestPermissionsResult, to the registered listeners.
 */
package com.dalmeto.permission.depend;

import android.app.Activity;

public interface ILifeCycleHelper {
    void registerListener(ILifeCycleCallback callback);

    interface ILifeCycleCallback {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }
}

/*
 * All callers share one Handler on the main Looper.
 */
package com.dalmeto.bfflogin.concurrent;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs at once when called on the main thread, otherwise posts.
     */
    public static void post(Runnable runnable) {
        // Compares loopers, not threads. On the main thread the runnable runs synchronously before
        // post returns, so callers must not count on it being deferred.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}

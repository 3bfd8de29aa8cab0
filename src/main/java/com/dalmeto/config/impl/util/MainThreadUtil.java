/*
 * Posts runnables to the main looper's queue, so they run later on the main thread.
 */
package com.dalmeto.config.impl.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}

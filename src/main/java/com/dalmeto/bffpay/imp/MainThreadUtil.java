/*
 * Queues work on the main looper; post returns before the work runs.
 */
package com.dalmeto.bffpay.imp;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}

/*
 * Uses one Handler on the main looper, so code on any thread can post, delay or cancel work on the
 * UI thread.
 */
package com.dalmeto.cloudgames.wl.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class MainThreadUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Cancels only pending posts of this same Runnable instance; a run already under way
     * continues.
     */
    public static void remove(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}

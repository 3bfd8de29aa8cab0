/*
 * Static holder for one process-wide IEchoTracker. preInit creates it from the application context
 * the first time it runs, and later calls keep the existing instance. init and getInstance throw
 * IllegalStateException until preInit has run.
 */
package com.dalmeto.android.echotracker.api;

import android.content.Context;

import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.impl.EchoTrackerImpl;

/**
 * Echo Tracker
 */
public class EchoTracker {

    /**
     * Read and written only while holding the class lock, and set at most once.
     */
    private static IEchoTracker sEchoTracker;

    private EchoTracker() {
    }

    /**
     * 全局初始化
     *
     * @param context Application Context
     */
    public static void preInit(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }
        synchronized (EchoTracker.class) {
            if (sEchoTracker == null) {
                // The application context is stored rather than the caller's context, so no
                // shorter-lived context is kept.
                sEchoTracker = new EchoTrackerImpl(context.getApplicationContext());
            }
        }
    }

    /**
     * 各业务初始化
     *
     * @param channel 通道名称
     * @param config  配置信息
     */
    public static void init(String channel, Config config) {
        // Forwards the channel and config to the instance made by preInit. It throws if preInit
        // has not been called.
        getInstance().initialize(channel, config);
    }

    public static IEchoTracker getInstance() {
        synchronized (EchoTracker.class) {
            if (sEchoTracker == null) {
                throw new IllegalStateException("You must call preInit() first");
            }
            return sEchoTracker;
        }
    }
}

/*
 * One shared cached thread pool for the module, created when the class loads.
 */
package com.dalmeto.sdk.device.info.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SdkExecutors {

    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "device-info");
        // Daemon threads named device-info never keep the process alive on their own, and the
        // cached pool drops threads that stay idle.
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService getDefaultExecutorService() {
        return DEFAULT;
    }
}

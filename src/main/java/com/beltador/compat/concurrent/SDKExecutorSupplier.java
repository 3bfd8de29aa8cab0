/*
 * Process-wide holder of one cached thread pool for background work. Its threads come from
 * SDKThreadFactory with Android's background priority.
 */
package com.beltador.compat.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDKExecutorSupplier {

    private static final SDKExecutorSupplier INSTANCE = new SDKExecutorSupplier();

    /**
     * A cached pool reuses idle threads and starts new ones without a bound, so tasks never wait
     * in a queue behind each other.
     */
    private final ExecutorService backgroundTasks = Executors.newCachedThreadPool(new SDKThreadFactory(android.os.Process.THREAD_PRIORITY_BACKGROUND, "SDKBackground"));

    public static SDKExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public Executor forBackgroundTasks() {
        return backgroundTasks;
    }
}

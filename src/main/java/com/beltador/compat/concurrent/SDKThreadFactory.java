/*
 * Builds threads that set an Android thread priority on themselves before running the task, named
 * "<name>-<n>" with n taken from one counter shared by all instances.
 */
package com.beltador.compat.concurrent;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;

public class SDKThreadFactory implements ThreadFactory {

    private static final String DEFAULT_THREAD_NAME = "SDKThread";
    /**
     * Advanced only under the class lock, so no two factories ever get the same number.
     */
    private static int threadInitNumber;

    private static synchronized int nextThreadNum() {
        return threadInitNumber++;
    }

    private String mThreadName;
    private int mThreadPriority;

    public SDKThreadFactory(String name) {
        this(0, name);
    }

    public SDKThreadFactory(int priority) {
        this(priority, null);
    }

    public SDKThreadFactory(int priority, String name) {
        mThreadPriority = priority;
        if (!TextUtils.isEmpty(name)) {
            mThreadName = name;
        } else {
            mThreadName = DEFAULT_THREAD_NAME;
        }
    }

    @Override
    public Thread newThread(final Runnable r) {
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the new thread, since this call changes the priority of the calling
                    // thread; any failure is swallowed and the task runs anyway.
                    android.os.Process.setThreadPriority(mThreadPriority);
                } catch (Throwable t) {

                }
                r.run();
            }

        };
        return new Thread(wrapperRunnable, mThreadName + "-" + nextThreadNum());
    }
}

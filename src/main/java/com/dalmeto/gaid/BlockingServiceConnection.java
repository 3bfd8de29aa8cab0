/*
 * Turns the asynchronous service binding into a blocking call: onServiceConnected drops the binder
 * into a one-slot queue and getServiceWithTimeout waits on it. Connection callbacks arrive on the
 * main thread, so a wait on that thread can only end in a timeout.
 */
package com.dalmeto.gaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Hands the bound service's binder to one waiting thread.
 */
public class BlockingServiceConnection implements ServiceConnection {

    /**
     * Capacity 1: if a second connect comes before the first binder is taken, offer drops it
     * instead of blocking the callback.
     */
    private final LinkedBlockingQueue<IBinder> mBinders = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mBinders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Blocks up to timeout ms; throws TimeoutException when the service did not connect in time.
     */
    public IBinder getServiceWithTimeout(long timeout) throws InterruptedException, TimeoutException {
        // poll removes the binder, so a second wait after a successful one blocks again until
        // another connect.
        IBinder binder = mBinders.poll(timeout, TimeUnit.MILLISECONDS);
        if (binder == null) {
            throw new TimeoutException("advertising id service not connected in " + timeout + " ms");
        }
        return binder;
    }
}

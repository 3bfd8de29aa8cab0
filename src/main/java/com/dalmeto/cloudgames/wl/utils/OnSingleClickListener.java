/*
 * Drops clicks that arrive within interval milliseconds of the last accepted one, and passes the
 * rest to onSingleClick.
 */
package com.dalmeto.cloudgames.wl.utils;

import android.os.SystemClock;
import android.view.View;

// 防止连点造成的快速重复点击
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private long interval = 1000l;

    public OnSingleClickListener(){
    }

    public OnSingleClickListener(long interval) {
        this.interval = interval;
    }

    public abstract void onSingleClick(View v);
    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Example with 1000 ms: a click at t is accepted, t+600 is dropped, and t+1001 is
        // accepted; elapsedRealtime is not affected by wall-clock changes.
        if ((currentTime - lastClickTime) > interval) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }
}

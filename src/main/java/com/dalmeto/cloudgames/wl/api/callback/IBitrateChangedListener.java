package com.dalmeto.cloudgames.wl.api.callback;

/**
 * Receives the old and then the new bitrate value.
 */
public interface IBitrateChangedListener {
    /**
     * 回调码率变化
     * @param oldValue
     * @param newValue
     */
    void onChanged(int oldValue, int newValue);
}

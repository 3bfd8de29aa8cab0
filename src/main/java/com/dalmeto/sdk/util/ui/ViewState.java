/*
 * Contract between remembered states and their owner: the states call onStateChanged after a
 * change and take their coroutine view from getView.
 */
package com.dalmeto.sdk.util.ui;

import android.view.View;

/**
 * Owner of remembered states (rememberState, rememberAlways): told after each change of one of them.
 */
public interface ViewState {

    void onStateChanged();

    /**
     * The view whose scope runs the state's coroutines; null lets ViewState.scope find it from the owner itself.
     */
    default View getView() {
        return null;
    }
}

/*
 * Puts a WebInterceptorEventHelper, built from the web view and the callBack int, into
 * WebWindowCallbackHook's touch slot. A null answer lets the window's original callback handle the
 * touch.
 */
package com.dalmeto.webcontainer.windowhook;

import android.view.MotionEvent;
import android.view.View;

public class WebWindowCallbackDispatchTouchEvent implements WindowCallbackWrapper.DispatchTouchEvent {

    private final WebInterceptorEventHelper helper;

    public WebWindowCallbackDispatchTouchEvent(View mWebView, int callBack) {
        helper = new WebInterceptorEventHelper(mWebView, callBack);
    }

    @Override
    public Boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return helper.dispatchTouchEvent(motionEvent);
    }
}

/*
 * Puts a WebInterceptorEventHelper into the key-event slot of WebWindowCallbackHook. A non-null
 * Boolean from it becomes the window's answer, while null passes the key event on to the original
 * callback.
 */
package com.dalmeto.webcontainer.windowhook;

import android.view.KeyEvent;
import android.view.View;

public class WebWindowCallbackDispatchKeyEvent implements WindowCallbackWrapper.DispatchKeyEvent {

    private final WebInterceptorEventHelper helper;

    public WebWindowCallbackDispatchKeyEvent(View mWebView, int callBack) {
        helper = new WebInterceptorEventHelper(mWebView, callBack);
    }

    @Override
    public Boolean dispatchKeyEvent(KeyEvent ev) {
       return helper.dispatchKeyEvent(ev);
    }
}

/*
 * A Window.Callback that also exposes the callback it wraps and its hook object. It splits the
 * callback's methods into one-method interfaces so that each hook can be supplied separately.
 * Dispatch hooks return Boolean so that null can mean undecided; notification hooks return
 * nothing.
 */
package com.dalmeto.webcontainer.windowhook;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * The proxied Window.Callback; each nested interface is one hook a WebWindowCallbackHook field can hold.
 * A hook returning null lets the original callback handle the call.
 */
public interface WindowCallbackWrapper extends Window.Callback {

    /**
     * The callback the window had before wrapping; it receives whatever a hook leaves.
     */
    Window.Callback getOriginalCallback();

    WebWindowCallbackHook getHook();

    interface DispatchTouchEvent {
        Boolean dispatchTouchEvent(MotionEvent event);
    }

    interface DispatchKeyEvent {
        Boolean dispatchKeyEvent(KeyEvent event);
    }

    interface OnContentChanged {
        void onContentChanged();
    }

    interface OnWindowFocusChanged {
        void onWindowFocusChanged(boolean hasFocus);
    }

    interface OnAttachedToWindow {
        void onAttachedToWindow();
    }

    interface OnDetachedFromWindow {
        void onDetachedFromWindow();
    }

    interface OnWindowAttributesChanged {
        void onWindowAttributesChanged(WindowManager.LayoutParams attrs);
    }
}

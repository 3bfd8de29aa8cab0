/*
 * Routes window touch and key events into one view first. Each dispatcher asks shownView whether
 * the view is still alive, attached and visible, and returns null to let the event continue when
 * the view is not.
 */
package com.dalmeto.webcontainer.windowhook;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Gives the overlay web view the window's events before the activity sees them. The overlay sits
 * in the decor view {@code top} pixels down; events outside it, or while it is not shown, answer
 * null so the original callback handles them.
 */
public class WebInterceptorEventHelper {
    /**
     * Held weakly so that the helper does not keep a dropped view alive; once the view is
     * collected, every event passes through.
     */
    private final WeakReference<View> viewRef;
    private final int top;

    public WebInterceptorEventHelper(View view, int top) {
        this.viewRef = new WeakReference<>(view);
        this.top = top;
    }

    private View shownView() {
        View view = viewRef.get();
        if (view == null || !view.isAttachedToWindow() || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        return view;
    }

    public Boolean dispatchTouchEvent(MotionEvent event) {
        View view = shownView();
        // A touch above the view's top edge stays outside the view: y 50 with top 80 passes on.
        if (view == null || event.getY() < top) {
            return null;
        }
        // The view expects its own coordinates, so a shifted copy is sent and the caller's event
        // is left unchanged: y 200 with top 80 arrives as 120.
        MotionEvent copy = MotionEvent.obtain(event);
        copy.offsetLocation(0, -top);
        boolean handled = view.dispatchTouchEvent(copy);
        // Returns the copy to MotionEvent's pool once it has been dispatched.
        copy.recycle();
        // An unhandled event answers null rather than FALSE, so the original callback still
        // receives it.
        return handled ? Boolean.TRUE : null;
    }

    public Boolean dispatchKeyEvent(KeyEvent event) {
        View view = shownView();
        if (view == null) {
            return null;
        }
        return view.dispatchKeyEvent(event) ? Boolean.TRUE : null;
    }
}

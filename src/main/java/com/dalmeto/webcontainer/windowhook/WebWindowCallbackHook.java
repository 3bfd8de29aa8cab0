/*
 * Intercepts a Window's callback. getInstance swaps the window's Window.Callback for a dynamic
 * proxy, and WindowCallbackInvocationHandler routes each callback call to the handler set on the
 * matching field, falling back to the original callback. Handlers can be set after installation
 * because the proxy reads the fields on every call. removeHook puts the original callback back and
 * clears the handlers.
 */
package com.dalmeto.webcontainer.windowhook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public class WebWindowCallbackHook {
    /**
     * This is the callback the window had before hooking; the proxy falls back to it and
     * removeHook restores it. removeHook does not clear it, because its type is not nested in
     * WindowCallbackWrapper.
     */
    Window.Callback callback;
    /**
     * Each handler field must be named exactly like the Window.Callback method it overrides,
     * because the invocation handler finds it by method name. A null field means no override.
     */
    WindowCallbackWrapper.DispatchTouchEvent dispatchTouchEvent;
    WindowCallbackWrapper.DispatchKeyEvent dispatchKeyEvent;
    WindowCallbackWrapper.OnContentChanged onContentChanged;
    WindowCallbackWrapper.OnWindowFocusChanged onWindowFocusChanged;
    WindowCallbackWrapper.OnAttachedToWindow onAttachedToWindow;
    WindowCallbackWrapper.OnDetachedFromWindow onDetachedFromWindow;
    WindowCallbackWrapper.OnWindowAttributesChanged onWindowAttributesChanged;

    public static WebWindowCallbackHook getInstance(Window window) {
        Window.Callback callback = window.getCallback();

        WebWindowCallbackHook intercept = new WebWindowCallbackHook(callback);
        // Installs the proxy at once. Calling this again on the same window wraps the existing
        // proxy rather than the original callback.
        window.setCallback(intercept.create());
        return intercept;
    }
    public WebWindowCallbackHook(Window.Callback callback) {
        this.callback = callback;
    }

    /**
     * The setters return this so that handlers can be chained after getInstance.
     */
    public WebWindowCallbackHook setDispatchTouchEvent(WindowCallbackWrapper.DispatchTouchEvent method) {
        this.dispatchTouchEvent = method;
        return this;
    }

    public WebWindowCallbackHook setDispatchKeyEvent(WindowCallbackWrapper.DispatchKeyEvent method) {
        this.dispatchKeyEvent = method;
        return this;
    }

    public WebWindowCallbackHook setOnContentChanged(WindowCallbackWrapper.OnContentChanged method) {
        this.onContentChanged = method;
        return this;
    }

    public WebWindowCallbackHook setOnWindowFocusChanged(WindowCallbackWrapper.OnWindowFocusChanged method) {
        this.onWindowFocusChanged = method;
        return this;
    }

    public WebWindowCallbackHook setOnAttachedToWindow(WindowCallbackWrapper.OnAttachedToWindow method) {
        this.onAttachedToWindow = method;
        return this;
    }

    public WebWindowCallbackHook setOnDetachedFromWindow(WindowCallbackWrapper.OnDetachedFromWindow method) {
        this.onDetachedFromWindow = method;
        return this;
    }

    public WebWindowCallbackHook setOnWindowAttributesChanged(WindowCallbackWrapper.OnWindowAttributesChanged method) {
        this.onWindowAttributesChanged = method;
        return this;
    }

    public void removeHook(Window window) {
        // The original callback is restored first. Then every field whose type is nested in
        // WindowCallbackWrapper is nulled, so a proxy still held elsewhere falls back to the
        // original callback.
        window.setCallback(callback);
        for (Field field : WebWindowCallbackHook.class.getDeclaredFields()) {
            if (field.getType().getEnclosingClass() == WindowCallbackWrapper.class) {
                try {
                    field.set(this, null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public Window.Callback create() {
        // The proxy implements WindowCallbackWrapper and is cast to Window.Callback; every call on
        // it goes to WindowCallbackInvocationHandler.
        return (Window.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{WindowCallbackWrapper.class},
                new WindowCallbackInvocationHandler(this));
    }

    /**
     * 从父控件中剥离出来
     * @param view View
     * @return true表示剥离成功。
     */
    public static boolean detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup cast = (ViewGroup) parent;
            cast.removeView(view);
        } else {
            // This branch is reached when the parent is not a ViewGroup, including when it is
            // null. The view is then treated as added directly to the window, and any throwable
            // from the WindowManager removal yields false.
            try {
                WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
                manager.removeView(view);
            } catch (Throwable e) {
                return false;
            }
        }
        return true;
    }
}

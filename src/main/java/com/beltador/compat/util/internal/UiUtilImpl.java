/*
 * Small Android UI helpers: status bar height lookup, color parsing with a fallback, view
 * visibility, whole-text spans, and drawables loaded from file paths. newInstance returns the
 * plain implementation or a dynamic proxy over the IUiUtil interface. The proxy forwards every
 * call to that implementation. If a call throws, it prints the stack trace and returns
 * ReflectUtil.defaultValue for the method's return type instead of letting the exception reach the
 * caller.
 */
package com.beltador.compat.util.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.compat.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class UiUtilImpl implements IUiUtil {
    private UiUtilImpl() {
    }

    /**
     * Each call creates a fresh implementation, and the proxy captures it, so proxied and
     * unproxied instances share no state.
     */
    public static IUiUtil newInstance(boolean proxy) {
        final IUiUtil util = new UiUtilImpl();
        if (!proxy) {
            return util;
        }
        return (IUiUtil) Proxy.newProxyInstance(UiUtilImpl.class.getClassLoader(), new Class[]{IUiUtil.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Method.invoke wraps anything the target throws in an
                            // InvocationTargetException, so this catch also absorbs failures
                            // inside helpers such as setTextColor or setSpan.
                            return method.invoke(util, args);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return ReflectUtil.defaultValue(method.getReturnType());
                        }
                    }
                }
        );
    }

    @Override
    public int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimen, which the check below turns
        // into a height of 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public int parseColor(String colorString, int defColor) {
        try {
            // Any failure falls back to defColor, including an unrecognised color string or a null
            // one.
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return defColor;
        }
    }

    @Override
    public void setTextColor(TextView textView, String color) {
        // Unlike parseColor above, a bad color string throws here unless the call goes through the
        // proxy.
        textView.setTextColor(Color.parseColor(color));
    }

    @Override
    public void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public CharSequence setSpan(CharSequence charSequence, Object span) {
        // Text that is already Spannable is marked in place and the same object is returned; other
        // text is first copied into a new SpannableString.
        if (!(charSequence instanceof Spannable)) {
            charSequence = new SpannableString(charSequence);
        }
        Spannable spannable = (Spannable) charSequence;
        // The span covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps text later inserted at
        // either edge outside it.
        spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return charSequence;
    }

    @Override
    public CharSequence setForegroundColor(CharSequence charSequence, int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        return setSpan(charSequence, span);
    }

    @Override
    public void setBackground(View view, String name) {
        if (view != null && !TextUtils.isEmpty(name)) {
            // The name is used as a filesystem path; if createFromPath cannot load it, the null
            // drawable clears the background.
            Drawable drawable = Drawable.createFromPath(name);
            view.setBackground(drawable);
        }
    }

    @Override
    public void setImageDrawable(ImageView iv, String name) {
        if (iv != null && !TextUtils.isEmpty(name)) {
            // Empty names and null views are ignored, leaving the current image in place.
            Drawable drawable = Drawable.createFromPath(name);
            iv.setImageDrawable(drawable);
        }
    }
}

/*
 * Provides static UI helpers. Most of them forward unchanged to a single IUiUtil created by
 * UiUtilImpl.newInstance(true) when the class loads, so every caller shares that one
 * implementation. The three-argument setImageDrawable is implemented here instead. It loads an
 * image file from a path and shows a default resource when the path is empty or loading throws.
 * setDefaultUnderline is also implemented here, and it styles a TextPaint directly.
 */
package com.beltador.compat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.compat.util.internal.IUiUtil;
import com.beltador.compat.util.internal.UiUtilImpl;

public class UiUtil {

    /**
     * Created once during class initialization and used by every forwarding method below.
     */
    private static final IUiUtil UTIL = UiUtilImpl.newInstance(true);

    private UiUtil() { }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        return UTIL.getStatusBarHeight(context);
    }

    public static void setTextColor(TextView v, String name) {
        UTIL.setTextColor(v, name);
    }

    public static void setVisible(View v, boolean visible) {
        UTIL.setVisible(v, visible);
    }

    public static CharSequence setSpan(CharSequence content, Object span) {
        return UTIL.setSpan(content, span);
    }

    public static CharSequence setForegroundColor(CharSequence content, int color) {
        return UTIL.setForegroundColor(content, color);
    }

    public static int parseColor(String colorString, int defaultColor) {
        return UTIL.parseColor(colorString, defaultColor);
    }

    public static void setBackground(View v, String path) {
        UTIL.setBackground(v, path);
    }

    public static void setImageDrawable(ImageView v, String path) {
        UTIL.setImageDrawable(v, path);
    }

    /**
     * A null view is ignored. An empty path or a load that throws shows defaultResId instead.
     */
    public static void setImageDrawable(ImageView view, String path, int defaultResId) {
        if (view == null)
            return;
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(defaultResId);
            return;
        }

        try {
            view.setImageDrawable(Drawable.createFromPath(path));
        } catch (Exception e) {
            view.setImageResource(defaultResId);
        }
    }

    /**
     * Modifies the given paint in place so that its text draws fake-bold and underlined.
     */
    public static void setDefaultUnderline(TextPaint tp) {
        tp.setFakeBoldText(true);
        tp.setUnderlineText(true);
    }
}

/*
 * Builds the wrapped factory's view and then adds the window's system insets to its margins, so
 * the rationale is pushed clear of the status and navigation bars. It adds to any margins already
 * set rather than replacing them.
 */
package com.dalmeto.permission.rational;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FitSystemUi extends RationaleStyle {
    @SuppressLint("NewApi")
    @Override
    public View create(Context context) {
        View view = factory.create(context);
        FrameLayout.LayoutParams layoutParams = layoutParams(view);

        // The cast needs the context to be an Activity; getRootWindowInsets needs API 23 and gives
        // null until the decor view is attached to a window.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();

        layoutParams.topMargin += insets.getSystemWindowInsetTop();
        layoutParams.leftMargin += insets.getSystemWindowInsetLeft();
        layoutParams.rightMargin += insets.getSystemWindowInsetRight();
        layoutParams.bottomMargin += insets.getSystemWindowInsetBottom();
        return view;
    }

    @Override
    public String toString() {
        return "FitStatusBar{}," + super.toString();
    }
}

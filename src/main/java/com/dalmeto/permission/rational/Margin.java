/*
 * Builds the wrapped factory's view and adds fixed margins, given in dp, to its FrameLayout
 * params, on top of whatever margins are already there.
 */
package com.dalmeto.permission.rational;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class Margin extends RationaleStyle {
    float left, top, right, bottom;

    public Margin(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public View create(Context context) {
        View view = factory.create(context);
        // layoutParams installs MATCH_PARENT by WRAP_CONTENT params when the view has none, so the
        // margin fields always exist.
        FrameLayout.LayoutParams layoutParams = layoutParams(view);
        layoutParams.leftMargin += dp(context, left);
        layoutParams.topMargin += dp(context, top);
        layoutParams.rightMargin += dp(context, right);
        layoutParams.bottomMargin += dp(context, bottom);
        return view;
    }

    @Override 
    public String toString() {
        return "Margin{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                "}," + super.toString();
    }

    /**
     * Converts dp to pixels by display density and truncates toward zero: 6 dp at density 2.75 is
     * 16.5, which gives 16 px.
     */
    public int dp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
}

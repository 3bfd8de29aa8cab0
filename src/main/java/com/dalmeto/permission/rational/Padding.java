/*
 * Decorator over the inner factory: the view it builds gets extra padding converted from dp to
 * pixels, then layoutParams.
 */
package com.dalmeto.permission.rational;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Adds padding, given in dp, on top of the wrapped view's existing padding.
 */
public class Padding extends RationaleStyle {
    /**
     * Sizes in dp, converted on each create with the density of that call's context.
     */
    float left, top, right, bottom;

    public Padding(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public View create(Context context) {
        View view = factory.create(context);
        // Adds to the inner padding rather than replacing it, e.g. 10px already there plus 8dp at
        // density 2 gives 26px.
        view.setPadding(view.getPaddingLeft() + dp(context, left), view.getPaddingTop() + dp(context, top),
                view.getPaddingRight() + dp(context, right), view.getPaddingBottom() + dp(context, bottom));
        layoutParams(view);
        return view;
    }

    @Override
    public String toString() {
        return "Padding{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                "}," + super.toString();
    }

    public int dp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero: 1.5dp at density 1.5 is 2.25, which gives 2px.
        return (int) (dp * metrics.density);
    }
}

/*
 * A RationaleStyle decorator: builds the view with factory, sets the background, applies
 * layoutParams and returns the view.
 */
package com.dalmeto.permission.rational;

import android.content.Context;
import android.view.View;

/**
 * Sets a background resource on the wrapped view.
 */
public class Background extends RationaleStyle {
    int resId;

    public Background(int resId) {
        this.resId = resId;
    }

    @Override
    public View create(Context context) {
        View view = factory.create(context);
        // setBackgroundResource replaces any background the inner view already had.
        view.setBackgroundResource(resId);
        layoutParams(view);
        return view;
    }

    @Override
    public String toString() {
        // The text of the wrapped styles follows after the comma.
        return "Background{" + "resId=" + resId + "}," + super.toString();
    }
}

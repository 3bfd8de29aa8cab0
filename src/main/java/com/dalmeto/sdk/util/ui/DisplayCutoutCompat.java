/*
 * Reads a window's cutout safe insets on API 28 and above, falling back to one shared all-zero
 * instance otherwise, so callers read the four sides without checking the API level.
 */
package com.dalmeto.sdk.util.ui;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The safe insets of a display cutout; all 0 below API 28 or without a cutout.
 */
public abstract class DisplayCutoutCompat {

    public abstract int getSafeInsetLeft();

    public abstract int getSafeInsetTop();

    public abstract int getSafeInsetRight();

    public abstract int getSafeInsetBottom();

    public static DisplayCutoutCompat fromWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = insets.getDisplayCutout();
            // getDisplayCutout is null when the window has no cutout.
            if (cutout != null) {
                // The four insets are read here, once, and passed in with the insets.
                return new DisplayCutoutCompatImplV28(insets, cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        return NONE;
    }

    /**
     * One stateless instance serves every window without a cutout.
     */
    private static final DisplayCutoutCompat NONE = new DisplayCutoutCompat() {
        @Override
        public int getSafeInsetLeft() {
            return 0;
        }

        @Override
        public int getSafeInsetTop() {
            return 0;
        }

        @Override
        public int getSafeInsetRight() {
            return 0;
        }

        @Override
        public int getSafeInsetBottom() {
            return 0;
        }
    };
}

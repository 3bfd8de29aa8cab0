/*
 * Base of the styles that decorate a rationale view. Each style is itself a RationaleViewFactory
 * wrapping an inner factory set through setFactory; its create builds the inner view first and
 * then changes the view's FrameLayout params. The static methods build the concrete styles.
 * setFactory must run before create or toString, because factory starts out null.
 */
package com.dalmeto.permission.rational;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.widget.FrameLayout;

public abstract class RationaleStyle implements RationaleViewFactory {
    protected RationaleViewFactory factory;

    public static RationaleStyle fitSystemUi() {
        return new FitSystemUi();
    }

    public static RationaleStyle backgroundResource(int resId) {
        return new Background(resId);
    }

    public static RationaleStyle margin(float left, float top, float right, float bottom) {
        return new Margin(left, top, right, bottom);
    }


    public static RationaleStyle padding(float left, float top, float right, float bottom) {
        return new Padding(left, top, right, bottom);
    }

    /**
     * Changes and returns this same instance, so using one style object in two chains rewires it
     * to the last factory set.
     */
    public RationaleStyle setFactory(RationaleViewFactory factory) {
        this.factory = factory;
        return this;
    }

    /**
     * Installs MATCH_PARENT by WRAP_CONTENT params when the view has none; params of any other
     * type make the cast throw ClassCastException.
     */
    protected FrameLayout.LayoutParams layoutParams(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        }
        view.setLayoutParams(layoutParams);
        return layoutParams;
    }

    @Override
    public String toString() {
        // Delegates down the wrapped chain, so each subclass's prefix is followed by the inner
        // factory's text.
        return factory.toString();
    }
}

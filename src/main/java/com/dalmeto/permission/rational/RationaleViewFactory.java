/*
 * Builds a rationale view, and applyStyle wraps the factory in RationaleStyle decorators.
 */
package com.dalmeto.permission.rational;

import android.content.Context;
import android.view.View;

public interface RationaleViewFactory {
    View create(Context context);


    /**
     * Walks the styles from last to first, so applyStyle(a, b) gives a wrapping b wrapping this: b
     * changes the view first and a last. A null array returns this unchanged.
     */
    default RationaleViewFactory applyStyle(RationaleStyle... styles) {
        RationaleViewFactory viewFactory = this;
        if (styles != null) {
            for (int i = styles.length - 1; i >= 0; i--) {
                RationaleStyle style = styles[i];
                viewFactory = style.setFactory(viewFactory);
            }
        }
        return viewFactory;
    }

}

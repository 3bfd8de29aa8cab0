/*
 * A view subclass that adds no behaviour. Its three constructors match the usual View
 * constructors, so it can be built in code or inflated from XML, and each passes straight to
 * PermissionRoundCorner.
 */
package com.beltador.gamelib.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmeto.permission.rational.PermissionRoundCorner;

/**
 * The legacy name of {@link PermissionRoundCorner}.
 */
public class RoundCorner extends PermissionRoundCorner {

    public RoundCorner(Context context) {
        super(context);
    }

    public RoundCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

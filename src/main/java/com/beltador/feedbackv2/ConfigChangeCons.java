/*
 * A ConstraintLayout that tells one registered listener about each configuration change, calling
 * it before the superclass handles the change. Setting a new listener replaces the previous one,
 * and null disables the callback.
 */
package com.beltador.feedbackv2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConfigChangeCons extends ConstraintLayout {

    private OnConfigChange l;

    public void setListener(OnConfigChange l) {
        this.l = l;
    }

    public ConfigChangeCons(Context context) {
        super(context);
    }

    public ConfigChangeCons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigChangeCons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (l != null) {
            l.change();
        }
        super.onConfigurationChanged(newConfig);
    }

    public interface OnConfigChange {
        void change();
    }
}

/*
 * Gives typed access to the net-error layout's two required text views. inflate creates the tree
 * and delegates to bind, which looks up tv_button, then tv_custom, and stops at the first one
 * absent.
 */
package com.dalmeto.sdk.rncloudbiz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.rncloudbiz.R;

/**
 * Binds the views of R.layout.layout_net_error.
 */
public final class LayoutNetErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvCustom;

    private LayoutNetErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView tvButton, @NonNull TextView tvCustom) {
        this.rootView = rootView;
        this.tvButton = tvButton;
        this.tvCustom = tvCustom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNetErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is built against parent only for its layout params and is not attached here;
        // with attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_net_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNetErrorBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id here, so the code after the labeled block can report
        // exactly which view was missing.
        int id;
        missingId:
        {
            id = R.id.tv_button;
            TextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            id = R.id.tv_custom;
            TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
            if (tvCustom == null) {
                break missingId;
            }

            // Reached only when both children exist; the root must be a LinearLayout or the cast
            // throws.
            return new LayoutNetErrorBinding((LinearLayout) rootView, tvButton, tvCustom);
        }
        // A missing tv_custom, for instance, yields a NullPointerException whose message ends in
        // that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

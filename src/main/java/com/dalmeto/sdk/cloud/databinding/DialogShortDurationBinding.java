/*
 * Typed access to R.layout.dialog_short_duration: the TextViews charge and message and the
 * ProgressBar progress under a LinearLayout root. bind resolves them in the order charge, message,
 * progress and hands all three to the private constructor, so a binding never holds a missing
 * view; the first absent ID is reported in the exception.
 */
package com.dalmeto.sdk.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.R;

/**
 * Binds the views of R.layout.dialog_short_duration. The root must be a LinearLayout, and all 3 child
 * views must be present or bind() throws.
 */
public final class DialogShortDurationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView charge;

    @NonNull
    public final TextView message;

    /**
     * Typed as ProgressBar, so a different widget with ID progress makes bind fail with
     * ClassCastException.
     */
    @NonNull
    public final ProgressBar progress;

    private DialogShortDurationBinding(@NonNull LinearLayout rootView, @NonNull TextView charge, @NonNull TextView message, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.charge = charge;
        this.message = message;
        this.progress = progress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogShortDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogShortDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent lets the LayoutParams type come from that parent; the root is
        // added only when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_short_duration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogShortDurationBinding bind(@NonNull View rootView) {
        int id;
        // Label for the block that holds all lookups; break missingId exits it and lands on the
        // throw.
        missingId:
        {
            id = R.id.charge;
            TextView charge = ViewBindings.findChildViewById(rootView, id);
            if (charge == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            return new DialogShortDurationBinding((LinearLayout) rootView, charge, message, progress);
        }
        // The name is looked up only on failure, so successful binds do no resource-name work.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Typed access to the three TextViews of R.layout.dialog_receive_duration: button1, content and
 * title. button1 is declared a TextView, so only TextView methods are available on it without a
 * cast. bind finds them in the order button1, content, title and stops at the first missing one.
 */
package com.dalmeto.sdk.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.R;

/**
 * Binds the views of R.layout.dialog_receive_duration. The root must be a LinearLayout, and all 3 child
 * views must be present or bind() throws.
 */
public final class DialogReceiveDurationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView button1;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView title;

    private DialogReceiveDurationBinding(@NonNull LinearLayout rootView, @NonNull TextView button1, @NonNull TextView content, @NonNull TextView title) {
        this.rootView = rootView;
        this.button1 = button1;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReceiveDurationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; the caller must attach getRoot itself where it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReceiveDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed on: with true, inflate would return parent instead of the
        // layout's root, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.dialog_receive_duration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReceiveDurationBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block to the shared throw, with id left at the
        // missing view's ID.
        missingId:
        {
            id = R.id.button1;
            // findChildViewById returns null when the ID is absent, which the check below turns
            // into a break.
            TextView button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The binding is created only here, after all three lookups passed.
            return new DialogReceiveDurationBinding((LinearLayout) rootView, button1, content, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

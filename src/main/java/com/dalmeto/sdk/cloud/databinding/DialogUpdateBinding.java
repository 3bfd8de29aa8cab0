/*
 * Typed access to the WebView content and TextView title of R.layout.dialog_update under a
 * LinearLayout root. bind looks up content, then title, and throws naming the first that is
 * missing; both inflate overloads end in bind.
 */
package com.dalmeto.sdk.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.R;

/**
 * Binds the views of R.layout.dialog_update. The root must be a LinearLayout, and all 2 child
 * views must be present or bind() throws.
 */
public final class DialogUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Held as WebView, so bind fails with ClassCastException if the content ID belongs to another
     * view type.
     */
    @NonNull
    public final WebView content;

    @NonNull
    public final TextView title;

    private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull WebView content, @NonNull TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root inflates without parent LayoutParams and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's root itself; with true it would
        // return parent, and bind would run against the wrong view.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.content;
            WebView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Root cast to LinearLayout; fails with ClassCastException if the root is another
            // type.
            return new DialogUpdateBinding((LinearLayout) rootView, content, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

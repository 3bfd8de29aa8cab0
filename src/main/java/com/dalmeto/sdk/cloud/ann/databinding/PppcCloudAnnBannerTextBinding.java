/*
 * Typed access to the two TextViews, title and text, of R.layout.pppc_cloud_ann_banner_text under
 * a LinearLayout root. The inflate overloads funnel into bind, which finds text before title and
 * builds the binding only when both exist.
 */
package com.dalmeto.sdk.cloud.ann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.ann.R;

/**
 * Binds the views of R.layout.pppc_cloud_ann_banner_text. The root must be a LinearLayout, and all 2 child
 * views must be present or bind() throws.
 */
public final class PppcCloudAnnBannerTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    /**
     * Private, so only bind creates bindings, and only after every lookup succeeded.
     */
    private PppcCloudAnnBannerTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull TextView title) {
        this.rootView = rootView;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcCloudAnnBannerTextBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates detached: no parent, no attaching, no parent-derived
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcCloudAnnBannerTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pppc_cloud_ann_banner_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcCloudAnnBannerTextBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.text;
            // Typed as TextView, so a view of another type with ID text fails here with
            // ClassCastException instead of the missing-view message.
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast is checked only after both children were found.
            return new PppcCloudAnnBannerTextBinding((LinearLayout) rootView, text, title);
        }
        // Turns the numeric ID held in id into its resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the root and four child views of R.layout.pppc_cloud_ann_banner_detail,
 * found once by bind so later code reads fields instead of repeating findViewById. back is held as
 * a plain View, so any view type can fill that slot; image, text and title are typed, so another
 * widget under those IDs makes bind fail.
 */
package com.dalmeto.sdk.cloud.ann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.ann.R;

/**
 * Binds the views of R.layout.pppc_cloud_ann_banner_detail. The root must be a LinearLayout, and all 4 child
 * views must be present or bind() throws.
 */
public final class PppcCloudAnnBannerDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View back;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView title;

    private PppcCloudAnnBannerDetailBinding(@NonNull LinearLayout rootView, @NonNull View back, @NonNull ImageView image, @NonNull TextView text, @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.image = image;
        this.text = text;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcCloudAnnBannerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is left detached and gets no
        // LayoutParams from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcCloudAnnBannerDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pppc_cloud_ann_banner_detail, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcCloudAnnBannerDetailBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up; after a break it still holds the one that was missing.
        int id;
        missingId:
        {
            id = R.id.back;
            View back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new PppcCloudAnnBannerDetailBinding((LinearLayout) rootView, back, image, text, title);
        }
        // getResourceName gives the full package:type/entry name, so the exception names the exact
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so a layout missing a child fails at bind time rather than leaving a null
        // field to fail later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

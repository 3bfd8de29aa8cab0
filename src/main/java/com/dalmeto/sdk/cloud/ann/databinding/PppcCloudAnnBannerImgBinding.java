/*
 * Gives code typed access to image and loading without its own findViewById calls; bind resolves
 * them once, in that order, and getRoot returns the FrameLayout root.
 */
package com.dalmeto.sdk.cloud.ann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.ann.R;

/**
 * Binds the views of R.layout.pppc_cloud_ann_banner_img. The root must be a FrameLayout, and all 2 child
 * views must be present or bind() throws.
 */
public final class PppcCloudAnnBannerImgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Typed only as View, so any view type in the XML binds here, but only View methods are
     * reachable without a cast.
     */
    @NonNull
    public final View loading;

    private PppcCloudAnnBannerImgBinding(@NonNull FrameLayout rootView, @NonNull ImageView image, @NonNull View loading) {
        this.rootView = rootView;
        this.image = image;
        this.loading = loading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcCloudAnnBannerImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcCloudAnnBannerImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent with attach false, so LayoutParams come from parent while adding
        // stays under this method's control.
        View root = inflater.inflate(R.layout.pppc_cloud_ann_banner_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcCloudAnnBannerImgBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.image;
            // The image lookup runs first, so when both children are missing the message names
            // image.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // Casting the root to FrameLayout throws ClassCastException if the layout's root is
            // another type.
            return new PppcCloudAnnBannerImgBinding((FrameLayout) rootView, image, loading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so a missing child fails as soon as bind runs.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

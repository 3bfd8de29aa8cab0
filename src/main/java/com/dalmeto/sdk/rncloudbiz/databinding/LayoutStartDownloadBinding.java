/*
 * Gives typed access to the start-download layout's four required text views: tv_button,
 * tv_content, tv_exit and tv_mobile_network_tip. inflate creates the tree and hands it to bind.
 * bind checks them in that order under a root that must be a LinearLayout, and throws on the first
 * one missing.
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
 * Binds the views of R.layout.layout_start_download.
 */
public final class LayoutStartDownloadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvExit;

    @NonNull
    public final TextView tvMobileNetworkTip;

    private LayoutStartDownloadBinding(@NonNull LinearLayout rootView, @NonNull TextView tvButton, @NonNull TextView tvContent, @NonNull TextView tvExit, @NonNull TextView tvMobileNetworkTip) {
        this.rootView = rootView;
        this.tvButton = tvButton;
        this.tvContent = tvContent;
        this.tvExit = tvExit;
        this.tvMobileNetworkTip = tvMobileNetworkTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStartDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with parent only for its layout params and attached afterwards, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_start_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStartDownloadBinding bind(@NonNull View rootView) {
        // Holds whichever id is being checked; the break keeps it for the error built after the
        // block.
        int id;
        missingId:
        {
            id = R.id.tv_button;
            TextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                // break skips the remaining lookups, so only the first missing id is reported even
                // when several are absent.
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_exit;
            TextView tvExit = ViewBindings.findChildViewById(rootView, id);
            if (tvExit == null) {
                break missingId;
            }

            id = R.id.tv_mobile_network_tip;
            TextView tvMobileNetworkTip = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileNetworkTip == null) {
                break missingId;
            }

            // The cast throws if the root is some other view type.
            return new LayoutStartDownloadBinding((LinearLayout) rootView, tvButton, tvContent, tvExit, tvMobileNetworkTip);
        }
        // Example: with tv_exit absent, id stays R.id.tv_exit and the message ends with that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

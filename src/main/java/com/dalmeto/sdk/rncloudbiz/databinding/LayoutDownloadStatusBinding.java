/*
 * Gives typed access to the three required children of the download-status layout. inflate builds
 * the view tree and hands it to bind. bind finds tv_title, tv_button and icon_top in that order
 * and fails on the first one that is absent; the root itself must be a LinearLayout.
 */
package com.dalmeto.sdk.rncloudbiz.databinding;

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

import com.dalmeto.sdk.rncloudbiz.R;

/**
 * Binds the views of R.layout.layout_download_status.
 */
public final class LayoutDownloadStatusBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvButton;

    @NonNull
    public final ImageView iconTop;

    private LayoutDownloadStatusBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvButton, @NonNull ImageView iconTop) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvButton = tvButton;
        this.iconTop = iconTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDownloadStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to size the root's layout params. Attaching is left to the step
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_download_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDownloadStatusBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the one that was
        // missing.
        int id;
        missingId:
        {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_button;
            TextView tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            id = R.id.icon_top;
            ImageView iconTop = ViewBindings.findChildViewById(rootView, id);
            if (iconTop == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new LayoutDownloadStatusBinding((LinearLayout) rootView, tvTitle, tvButton, iconTop);
        }
        // Example: if tv_title is found but tv_button is absent, id stays R.id.tv_button and the
        // message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the progress layout: two plain views typed only as View,
 * progress_bar_bg_top and progress_bar_content, and two text views, tv_total and tv_progress. bind
 * checks all four in that order under a root that must be a LinearLayout, and reports the first
 * one absent. inflate just builds the tree and delegates to bind.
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
 * Binds the views of R.layout.layout_progress.
 */
public final class LayoutProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View progressBarBgTop;

    @NonNull
    public final TextView tvTotal;

    @NonNull
    public final View progressBarContent;

    @NonNull
    public final TextView tvProgress;

    private LayoutProgressBinding(@NonNull LinearLayout rootView, @NonNull View progressBarBgTop, @NonNull TextView tvTotal, @NonNull View progressBarContent, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.progressBarBgTop = progressBarBgTop;
        this.tvTotal = tvTotal;
        this.progressBarContent = progressBarContent;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps inflate from adding the view; parent only shapes its layout
        // params, and the addView below needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutProgressBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a break leaves the block it still holds the missing
        // id.
        int id;
        missingId:
        {
            id = R.id.progress_bar_bg_top;
            // Typed as plain View, so any view class with this id passes.
            View progressBarBgTop = ViewBindings.findChildViewById(rootView, id);
            if (progressBarBgTop == null) {
                break missingId;
            }

            id = R.id.tv_total;
            TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvTotal == null) {
                break missingId;
            }

            id = R.id.progress_bar_content;
            View progressBarContent = ViewBindings.findChildViewById(rootView, id);
            if (progressBarContent == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            // All four were found; the root is now cast, which throws if it is not a LinearLayout.
            return new LayoutProgressBinding((LinearLayout) rootView, progressBarBgTop, tvTotal, progressBarContent, tvProgress);
        }
        // If both bars exist but tv_progress does not, id is R.id.tv_progress and the exception
        // message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

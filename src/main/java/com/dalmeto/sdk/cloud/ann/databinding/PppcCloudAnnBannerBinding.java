/*
 * Holds typed references to the root and the six named child views of
 * R.layout.pppc_cloud_ann_banner. Both inflate overloads end in bind, which finds each child by ID
 * once and passes them all to the private constructor, so a binding exists only with every field
 * set. All fields are final, so a binding stays tied to the view tree it was built from; a new
 * inflation needs a new binding.
 */
package com.dalmeto.sdk.cloud.ann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.ann.R;
import com.dalmeto.sdk.cloud.ann.banner.AnnouncementBanner;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the views of R.layout.pppc_cloud_ann_banner. The root must be a LinearLayout, and all 6 child
 * views must be present or bind() throws.
 */
public final class PppcCloudAnnBannerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout indicator;

    @NonNull
    public final View indicatorLeft;

    @NonNull
    public final View indicatorParent;

    @NonNull
    public final View indicatorRight;

    @NonNull
    public final AnnouncementBanner pager;

    @NonNull
    public final TabLayout tabs;

    private PppcCloudAnnBannerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout indicator, @NonNull View indicatorLeft, @NonNull View indicatorParent, @NonNull View indicatorRight, @NonNull AnnouncementBanner pager, @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.indicatorLeft = indicatorLeft;
        this.indicatorParent = indicatorParent;
        this.indicatorRight = indicatorRight;
        this.pager = pager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcCloudAnnBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have no container to resolve against and
        // are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcCloudAnnBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent build the root's LayoutParams from the
        // XML; addView below then attaches the root with them.
        View root = inflater.inflate(R.layout.pppc_cloud_ann_banner, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcCloudAnnBannerBinding bind(@NonNull View rootView) {
        int id;
        // Any break out of this labeled block skips the return and reaches the throw; since
        // lookups run in this fixed order, the message names the first missing ID.
        missingId:
        {
            id = R.id.indicator;
            // A view with this ID but of another type fails here with ClassCastException, not with
            // the missing-view message.
            LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.indicator_left;
            View indicatorLeft = ViewBindings.findChildViewById(rootView, id);
            if (indicatorLeft == null) {
                break missingId;
            }

            id = R.id.indicator_parent;
            View indicatorParent = ViewBindings.findChildViewById(rootView, id);
            if (indicatorParent == null) {
                break missingId;
            }

            id = R.id.indicator_right;
            View indicatorRight = ViewBindings.findChildViewById(rootView, id);
            if (indicatorRight == null) {
                break missingId;
            }

            id = R.id.pager;
            AnnouncementBanner pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The root cast is checked last, so a root that is not a LinearLayout fails with
            // ClassCastException only after all six children were found.
            return new PppcCloudAnnBannerBinding((LinearLayout) rootView, indicator, indicatorLeft, indicatorParent, indicatorRight, pager, tabs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the views of the activity_main layout so callers get typed references instead of repeated
 * lookups. The inflate methods build the layout and pass its root to bind, which finds five child
 * views by ID and stores them with the root in one immutable object. bind either returns a
 * complete binding or throws, so every public field is non-null.
 */
package com.beltador.lysk.cloud.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.lysk.cloud.cn.R;
import com.dalmeto.sdk.cloud.ann.home.HomeBackgroundView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final HomeBackgroundView background;

    @NonNull
    public final TextView beian;

    @NonNull
    public final ImageView gameLogo;

    @NonNull
    public final ImageView mask;

    @NonNull
    public final TextView shenpi;

    private ActivityMainBinding(@NonNull RelativeLayout rootView,
                                @NonNull HomeBackgroundView background,
                                @NonNull TextView beian,
                                @NonNull ImageView gameLogo, @NonNull ImageView mask,
                                @NonNull TextView shenpi) {
        this.rootView = rootView;
        this.background = background;
        this.beian = beian;
        this.gameLogo = gameLogo;
        this.mask = mask;
        this.shenpi = shenpi;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add getRoot() to a view
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so the binding is built from the layout root rather than
        // from the parent; attaching is done by addView below, and parent must then be non-null or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.background;
            HomeBackgroundView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.beian;
            TextView beian = ViewBindings.findChildViewById(rootView, id);
            if (beian == null) {
                break missingId;
            }

            id = R.id.game_logo;
            ImageView gameLogo = ViewBindings.findChildViewById(rootView, id);
            if (gameLogo == null) {
                break missingId;
            }

            id = R.id.mask;
            ImageView mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.shenpi;
            TextView shenpi = ViewBindings.findChildViewById(rootView, id);
            if (shenpi == null) {
                break missingId;
            }

            return new ActivityMainBinding((RelativeLayout) rootView, background, beian, gameLogo,
                    mask, shenpi);
        }
        // Reached only through a break; turns the failing ID into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the no-permission layout, whose only bound view is its RelativeLayout root. Inflation goes
 * through bind, which does no id lookup and exposes that root through two references.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginNopermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout nopermission;

  private PppcScanloginNopermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout nopermission) {
    this.rootView = rootView;
    this.nopermission = nopermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PppcScanloginNopermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PppcScanloginNopermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent supplies layout params only. The view is attached below when requested, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.pppc_scanlogin_nopermission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PppcScanloginNopermissionBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts below and yield a binding with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the nopermission view, so nopermission and getRoot() return the same
    // object; a root of any other type throws ClassCastException.
    RelativeLayout nopermission = (RelativeLayout) rootView;
    return new PppcScanloginNopermissionBinding((RelativeLayout) rootView, nopermission);
  }
}

/*
 * Binds the privacy_alert_cancel_layout layout, which exposes no child views, so the binding only
 * wraps its FrameLayout root. inflate adds it to a parent by hand when asked and then calls bind.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.beltador.pcsdktp.R;

public final class PrivacyAlertCancelLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PrivacyAlertCancelLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyAlertCancelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyAlertCancelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_alert_cancel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyAlertCancelLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException naming the argument. A non-null root
    // that is not a FrameLayout fails the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PrivacyAlertCancelLayoutBinding((FrameLayout) rootView);
  }
}

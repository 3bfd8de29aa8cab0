/*
 * Binds the dialog_charge_duration_success layout, a RelativeLayout root holding a background
 * image, a message text and a nested RelativeLayout. inflate builds the view detached, adds it to
 * the parent only on request, and calls bind. bind fails with the name of the first ID it cannot
 * find.
 */
package com.dalmeto.sdk.cloud.databinding;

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

import com.dalmeto.sdk.cloud.R;

public final class DialogChargeDurationSuccessBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so a root of any other class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView message;

  @NonNull
  public final RelativeLayout messageLayout;

  private DialogChargeDurationSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bg, @NonNull TextView message, @NonNull RelativeLayout messageLayout) {
    this.rootView = rootView;
    this.bg = bg;
    this.message = message;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeDurationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargeDurationSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; because attachToRoot is false, attaching depends
    // solely on the addView below.
    View root = inflater.inflate(R.layout.dialog_charge_duration_success, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries bg, then message, then message_layout; with message and message_layout both missing, the
   * exception names message.
   */
  @NonNull
  public static DialogChargeDurationSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      RelativeLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new DialogChargeDurationSuccessBinding((RelativeLayout) rootView, bg, message,
          messageLayout);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_pay_succcess layout, a RoundLinearLayout root with a close image and a product
 * name text. inflate creates the view detached, adds it to a parent only when asked, then calls
 * bind. bind throws, naming the first required ID that is missing.
 */
package com.dalmeto.sdk.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.R;
import com.dalmeto.sdk.util.widget.round.RoundLinearLayout;

public final class DialogPaySucccessBinding implements ViewBinding {
  /**
   * bind casts the root to RoundLinearLayout, so a root of another class throws
   * ClassCastException.
   */
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView productName;

  private DialogPaySucccessBinding(@NonNull RoundLinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView productName) {
    this.rootView = rootView;
    this.close = close;
    this.productName = productName;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPaySucccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPaySucccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies LayoutParams; a null parent is allowed
    // only while attachToParent is false.
    View root = inflater.inflate(R.layout.dialog_pay_succcess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up close before R.id.productName, so if both are missing the message names close.
   */
  @NonNull
  public static DialogPaySucccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // Reached only after both lookups succeeded.
      return new DialogPaySucccessBinding((RoundLinearLayout) rootView, close, productName);
    }
    // id holds the ID whose lookup failed; its resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

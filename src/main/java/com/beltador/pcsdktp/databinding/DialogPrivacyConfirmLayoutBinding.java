/*
 * Binds the views of the dialog_privacy_confirm_layout layout, rooted at a RelativeLayout, to
 * final fields. The inflate overloads inflate the layout and pass its root to bind. bind finds the
 * five required children by id and constructs the binding only when all of them are present.
 * Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.beltador.pcsdktp.databinding;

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

import com.beltador.pcsdktp.R;

public final class DialogPrivacyConfirmLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView protocolAgreeIv;

  @NonNull
  public final TextView protocolTv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvDeny;

  /**
   * Only bind calls this, after each view has been found, so no field is ever null.
   */
  private DialogPrivacyConfirmLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView protocolAgreeIv, @NonNull TextView protocolTv, @NonNull TextView title,
      @NonNull TextView tvAgree, @NonNull TextView tvDeny) {
    this.rootView = rootView;
    this.protocolAgreeIv = protocolAgreeIv;
    this.protocolTv = protocolTv;
    this.title = title;
    this.tvAgree = tvAgree;
    this.tvDeny = tvDeny;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the returned root is detached and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy_confirm_layout, parent, false);
    // attachToParent true needs a non-null parent. The root is added after inflation, and bind
    // still receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyConfirmLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Lookups run in a fixed order and id is set before each one, so a break leaves id naming
      // the first missing view. For example, it is R.id.title if both protocol views exist but
      // title does not.
      id = R.id.protocol_agree_iv;
      ImageView protocolAgreeIv = ViewBindings.findChildViewById(rootView, id);
      if (protocolAgreeIv == null) {
        break missingId;
      }

      id = R.id.protocol_tv;
      TextView protocolTv = ViewBindings.findChildViewById(rootView, id);
      if (protocolTv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_deny;
      TextView tvDeny = ViewBindings.findChildViewById(rootView, id);
      if (tvDeny == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout, or it throws ClassCastException.
      return new DialogPrivacyConfirmLayoutBinding((RelativeLayout) rootView, protocolAgreeIv,
          protocolTv, title, tvAgree, tvDeny);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

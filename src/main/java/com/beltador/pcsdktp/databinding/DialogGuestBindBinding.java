/*
 * Inflates dialog_guest_bind and binds ten required descendant views, including two XEditLayout
 * fields, to non-null public fields, with the ConstraintLayout root kept behind getRoot. Both
 * inflate overloads end in bind, which checks each ID in field order and either constructs the
 * binding or throws a NullPointerException naming the first ID not found.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;
import com.dalmeto.sdk.util.widget.XEditLayout;

public final class DialogGuestBindBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseCons;

  @NonNull
  public final TextView bindTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout closeRl;

  @NonNull
  public final TextView getCodeTv;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final XEditLayout phoneCodeEt;

  @NonNull
  public final XEditLayout phoneNumberEt;

  @NonNull
  public final ImageView returnIv;

  @NonNull
  public final ConstraintLayout returnRl;

  /**
   * Private; its only caller is bind, after every lookup has returned non-null.
   */
  private DialogGuestBindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseCons, @NonNull TextView bindTv, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout closeRl, @NonNull TextView getCodeTv,
      @NonNull ImageView logoLargeIv, @NonNull XEditLayout phoneCodeEt,
      @NonNull XEditLayout phoneNumberEt, @NonNull ImageView returnIv,
      @NonNull ConstraintLayout returnRl) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.bindTv = bindTv;
    this.closeIv = closeIv;
    this.closeRl = closeRl;
    this.getCodeTv = getCodeTv;
    this.logoLargeIv = logoLargeIv;
    this.phoneCodeEt = phoneCodeEt;
    this.phoneNumberEt = phoneNumberEt;
    this.returnIv = returnIv;
    this.returnRl = returnRl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuestBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the result is detached, and the caller adds getRoot() wherever
    // it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuestBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use it for layout params without
    // attaching. It also makes inflate return the layout's root instead of parent.
    View root = inflater.inflate(R.layout.dialog_guest_bind, parent, false);
    // A true flag requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuestBindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each missing view breaks out of this labeled block before the return, leaving id at the
    // failing ID for the exception below. No lookup runs after the first failure.
    missingId: {
      id = R.id.base_cons;
      ConstraintLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
        break missingId;
      }

      id = R.id.bind_tv;
      TextView bindTv = ViewBindings.findChildViewById(rootView, id);
      if (bindTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.close_rl;
      ConstraintLayout closeRl = ViewBindings.findChildViewById(rootView, id);
      if (closeRl == null) {
        break missingId;
      }

      id = R.id.get_code_tv;
      TextView getCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (getCodeTv == null) {
        break missingId;
      }

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.phone_code_et;
      // findChildViewById's generic result is cast on assignment, so a view of another type under
      // phone_code_et fails with ClassCastException here rather than returning null.
      XEditLayout phoneCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeEt == null) {
        break missingId;
      }

      id = R.id.phone_number_et;
      XEditLayout phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.return_iv;
      ImageView returnIv = ViewBindings.findChildViewById(rootView, id);
      if (returnIv == null) {
        break missingId;
      }

      id = R.id.return_rl;
      ConstraintLayout returnRl = ViewBindings.findChildViewById(rootView, id);
      if (returnRl == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; casting rootView assumes the layout root is a
      // ConstraintLayout.
      return new DialogGuestBindBinding((ConstraintLayout) rootView, baseCons, bindTv, closeIv,
          closeRl, getCodeTv, logoLargeIv, phoneCodeEt, phoneNumberEt, returnIv, returnRl);
    }
    // If phone_number_et is missing and every view before it is present, the message ends with the
    // resource name of phone_number_et, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

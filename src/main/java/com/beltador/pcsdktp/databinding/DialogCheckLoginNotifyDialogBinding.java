/*
 * Inflates dialog_check_login_notify_dialog and binds seven required descendant views to non-null
 * public fields, with the ConstraintLayout root kept behind getRoot. Both inflate overloads end in
 * bind, which checks the IDs in field order and either builds the binding or throws a
 * NullPointerException naming the first ID it could not find.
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

public final class DialogCheckLoginNotifyDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseCons;

  @NonNull
  public final TextView checkLoginTips;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout closeRl;

  @NonNull
  public final TextView contactCustomerService;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final TextView switchAccount;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private DialogCheckLoginNotifyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseCons, @NonNull TextView checkLoginTips,
      @NonNull ImageView closeIv, @NonNull ConstraintLayout closeRl,
      @NonNull TextView contactCustomerService, @NonNull ImageView logoLargeIv,
      @NonNull TextView switchAccount) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.checkLoginTips = checkLoginTips;
    this.closeIv = closeIv;
    this.closeRl = closeRl;
    this.contactCustomerService = contactCustomerService;
    this.logoLargeIv = logoLargeIv;
    this.switchAccount = switchAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckLoginNotifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckLoginNotifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root rather than parent; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_check_login_notify_dialog, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckLoginNotifyDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor; id still holds the ID
    // that failed, and the code after the block turns it into the exception message.
    missingId: {
      id = R.id.base_cons;
      // findChildViewById returns null when no view with this ID exists under rootView, and that
      // null triggers the break.
      ConstraintLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
        break missingId;
      }

      id = R.id.check_login_tips;
      TextView checkLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (checkLoginTips == null) {
        break missingId;
      }

      // Lookups run in field order, so if both close_iv and switch_account are absent the message
      // names close_iv.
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

      id = R.id.contact_customer_service;
      TextView contactCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (contactCustomerService == null) {
        break missingId;
      }

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.switch_account;
      TextView switchAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      return new DialogCheckLoginNotifyDialogBinding((ConstraintLayout) rootView, baseCons,
          checkLoginTips, closeIv, closeRl, contactCustomerService, logoLargeIv, switchAccount);
    }
    // getResourceName gives the name in package:id/entry form, so the message identifies the
    // layout ID rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

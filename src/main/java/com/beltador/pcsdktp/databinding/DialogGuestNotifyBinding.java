/*
 * Inflates dialog_guest_notify and binds five required descendants (one ConstraintLayout, one
 * ImageView and three TextViews) to non-null public fields, with the ConstraintLayout root behind
 * getRoot. bind checks those IDs in field order and throws a NullPointerException naming the first
 * one it cannot find.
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

public final class DialogGuestNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseCons;

  @NonNull
  public final TextView bindTv;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final TextView switchAccountTv;

  @NonNull
  public final TextView tipsTv;

  /**
   * Private; reached only from bind, with every view already checked non-null.
   */
  private DialogGuestNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseCons, @NonNull TextView bindTv,
      @NonNull ImageView logoLargeIv, @NonNull TextView switchAccountTv, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.bindTv = bindTv;
    this.logoLargeIv = logoLargeIv;
    this.switchAccountTv = switchAccountTv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuestNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuestNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root; when attaching is
    // requested, the explicit addView below does it.
    View root = inflater.inflate(R.layout.dialog_guest_notify, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuestNotifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null result from any lookup breaks to the code after this block with id still naming that
    // lookup. The message therefore identifies the first absent view.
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

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.switch_account_tv;
      TextView switchAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountTv == null) {
        break missingId;
      }

      // tips_tv is checked last, so it is reported only when the four IDs before it were all
      // found.
      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      return new DialogGuestNotifyBinding((ConstraintLayout) rootView, baseCons, bindTv, logoLargeIv,
          switchAccountTv, tipsTv);
    }
    // getResourceName turns the numeric id into package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

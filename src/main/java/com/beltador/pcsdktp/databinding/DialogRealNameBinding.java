/*
 * Binds the eight required children of the dialog_real_name layout, rooted at a ConstraintLayout,
 * including two XEditLayout fields. Both inflate overloads end in bind, which resolves each id in
 * turn. bind either returns a fully populated binding or throws a NullPointerException naming the
 * first id it could not find.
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

public final class DialogRealNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout baseCons;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout closeRl;

  @NonNull
  public final TextView commitVerificationTv;

  @NonNull
  public final ImageView logoLargeIv;

  /**
   * Typed as XEditLayout, so the view with id real_id_et must be that class or a subclass.
   * Otherwise assigning the lookup's generic result in bind throws ClassCastException.
   */
  @NonNull
  public final XEditLayout realIdEt;

  @NonNull
  public final XEditLayout realNameEt;

  @NonNull
  public final TextView realNameTipsTv;

  /**
   * Reached only from bind, once every view is non-null.
   */
  private DialogRealNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseCons, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout closeRl, @NonNull TextView commitVerificationTv,
      @NonNull ImageView logoLargeIv, @NonNull XEditLayout realIdEt,
      @NonNull XEditLayout realNameEt, @NonNull TextView realNameTipsTv) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.closeIv = closeIv;
    this.closeRl = closeRl;
    this.commitVerificationTv = commitVerificationTv;
    this.logoLargeIv = logoLargeIv;
    this.realIdEt = realIdEt;
    this.realNameEt = realNameEt;
    this.realNameTipsTv = realNameTipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind needs. Attaching, if
    // asked, happens separately below and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRealNameBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // id is assigned before every lookup so that, after a break, it names the failing view. For
      // example, if only real_name_tips_tv is absent, all seven earlier lookups succeed and id
      // ends as R.id.real_name_tips_tv.
      id = R.id.base_cons;
      ConstraintLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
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

      id = R.id.commit_verification_tv;
      TextView commitVerificationTv = ViewBindings.findChildViewById(rootView, id);
      if (commitVerificationTv == null) {
        break missingId;
      }

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.real_id_et;
      XEditLayout realIdEt = ViewBindings.findChildViewById(rootView, id);
      if (realIdEt == null) {
        break missingId;
      }

      id = R.id.real_name_et;
      XEditLayout realNameEt = ViewBindings.findChildViewById(rootView, id);
      if (realNameEt == null) {
        break missingId;
      }

      id = R.id.real_name_tips_tv;
      TextView realNameTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (realNameTipsTv == null) {
        break missingId;
      }

      // The cast assumes rootView is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DialogRealNameBinding((ConstraintLayout) rootView, baseCons, closeIv, closeRl,
          commitVerificationTv, logoLargeIv, realIdEt, realNameEt, realNameTipsTv);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

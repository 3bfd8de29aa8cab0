/*
 * Binds the twelve required child views of the dialog_real_name_authenticating layout, rooted at a
 * ConstraintLayout, to final public fields. Callers either inflate the layout through an inflate
 * overload or pass an existing root to bind. Both paths end in bind, which looks up each child by
 * id in a fixed order and builds the object only once all twelve are found. A missing child stops
 * the lookups at that point and raises a NullPointerException whose message carries that id's
 * resource name, so no partly filled binding escapes.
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

public final class DialogRealNameAuthenticatingBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among rootView's children by id, so it is a separate view from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout baseCons;

  @NonNull
  public final View baselineV;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ConstraintLayout closeRl;

  @NonNull
  public final ImageView customServiceIv;

  @NonNull
  public final ConstraintLayout customServiceRl;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final TextView realIdTv;

  @NonNull
  public final TextView realNameTv;

  @NonNull
  public final ImageView retryIv;

  @NonNull
  public final ConstraintLayout retryRl;

  @NonNull
  public final TextView switchAccoutTv;

  /**
   * Private: bind is the only caller, so each argument has already been null-checked.
   */
  private DialogRealNameAuthenticatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseCons, @NonNull View baselineV, @NonNull ImageView closeIv,
      @NonNull ConstraintLayout closeRl, @NonNull ImageView customServiceIv,
      @NonNull ConstraintLayout customServiceRl, @NonNull ImageView logoLargeIv,
      @NonNull TextView realIdTv, @NonNull TextView realNameTv, @NonNull ImageView retryIv,
      @NonNull ConstraintLayout retryRl, @NonNull TextView switchAccoutTv) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.baselineV = baselineV;
    this.closeIv = closeIv;
    this.closeRl = closeRl;
    this.customServiceIv = customServiceIv;
    this.customServiceRl = customServiceRl;
    this.logoLargeIv = logoLargeIv;
    this.realIdTv = realIdTv;
    this.realNameTv = realNameTv;
    this.retryIv = retryIv;
    this.retryRl = retryRl;
    this.switchAccoutTv = switchAccoutTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRealNameAuthenticatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must show or add getRoot()
    // afterward.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRealNameAuthenticatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout root. A parent, if given, only
    // supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.dialog_real_name_authenticating, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRealNameAuthenticatingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Each id is stored before its lookup, and on a null result the break leaves that id for the
      // error path. For example, a layout lacking close_rl exits with id equal to R.id.close_rl,
      // after base_cons, baseline_v and close_iv were found.
      id = R.id.base_cons;
      ConstraintLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
        break missingId;
      }

      id = R.id.baseline_v;
      View baselineV = ViewBindings.findChildViewById(rootView, id);
      if (baselineV == null) {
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

      id = R.id.custom_service_iv;
      ImageView customServiceIv = ViewBindings.findChildViewById(rootView, id);
      if (customServiceIv == null) {
        break missingId;
      }

      id = R.id.custom_service_rl;
      ConstraintLayout customServiceRl = ViewBindings.findChildViewById(rootView, id);
      if (customServiceRl == null) {
        break missingId;
      }

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.real_id_tv;
      TextView realIdTv = ViewBindings.findChildViewById(rootView, id);
      if (realIdTv == null) {
        break missingId;
      }

      id = R.id.real_name_tv;
      TextView realNameTv = ViewBindings.findChildViewById(rootView, id);
      if (realNameTv == null) {
        break missingId;
      }

      id = R.id.retry_iv;
      ImageView retryIv = ViewBindings.findChildViewById(rootView, id);
      if (retryIv == null) {
        break missingId;
      }

      id = R.id.retry_rl;
      ConstraintLayout retryRl = ViewBindings.findChildViewById(rootView, id);
      if (retryRl == null) {
        break missingId;
      }

      id = R.id.switch_accout_tv;
      TextView switchAccoutTv = ViewBindings.findChildViewById(rootView, id);
      if (switchAccoutTv == null) {
        break missingId;
      }

      // Runs only if all twelve lookups passed. rootView must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new DialogRealNameAuthenticatingBinding((ConstraintLayout) rootView, baseCons,
          baselineV, closeIv, closeRl, customServiceIv, customServiceRl, logoLargeIv, realIdTv,
          realNameTv, retryIv, retryRl, switchAccoutTv);
    }
    // Converts the failing id into its full resource name for the message. The exception raised is
    // a NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the login-error dialog layout to typed view references. inflate builds the view tree and
 * hands its root to bind. bind looks up five required children by id and stores them, with the
 * LinearLayout root, in an immutable holder. The lookups run in a fixed order and bind throws at
 * the first id it cannot find, so a caller gets either every field non-null or no binding at all.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;

public final class DialogLoginErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id somewhere below the root. It is a separate view from getRoot().
   */
  @NonNull
  public final RelativeLayout baseCons;

  @NonNull
  public final TextView checkLoginTips;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final TextView tvRetryLogin;

  private DialogLoginErrorBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout baseCons,
      @NonNull TextView checkLoginTips, @NonNull ImageView closeIv,
      @NonNull ImageView logoLargeIv, @NonNull TextView tvRetryLogin) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.checkLoginTips = checkLoginTips;
    this.closeIv = closeIv;
    this.logoLargeIv = logoLargeIv;
    this.tvRetryLogin = tvRetryLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no container to turn them into
    // layout params. The caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so those attributes become layout params. Attaching stays false
    // here and is done by hand below, so the returned view is the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_login_error, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id always holds
    // the last id tried, which is the missing one when a break happens.
    missingId: {
      id = R.id.base_cons;
      RelativeLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
        break missingId;
      }

      id = R.id.check_login_tips;
      TextView checkLoginTips = ViewBindings.findChildViewById(rootView, id);
      if (checkLoginTips == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.tv_retry_login;
      TextView tvRetryLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryLogin == null) {
        break missingId;
      }

      // This cast assumes the layout root is a LinearLayout. Any other root type fails here with
      // ClassCastException, not with the missing-view error.
      return new DialogLoginErrorBinding((LinearLayout) rootView, baseCons, checkLoginTips, closeIv,
          logoLargeIv, tvRetryLogin);
    }
    // For example, if close_iv is absent, id is R.id.close_iv. getResourceName then gives a
    // package:id/close_iv style name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

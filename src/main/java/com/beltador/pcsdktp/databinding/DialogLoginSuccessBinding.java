/*
 * Binds the login-success dialog: a FrameLayout root holding an account-type image, an account
 * text view and a LinearLayout. inflate builds the tree and passes it to bind. bind requires all
 * three children and throws with the name of the first one it cannot find.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;

public final class DialogLoginSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView accountTypeIv;

  /**
   * Found by id below the root. Its children, if any, are not exposed by this binding.
   */
  @NonNull
  public final LinearLayout baseVerCons;

  @NonNull
  public final TextView loginAccountTv;

  private DialogLoginSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView accountTypeIv, @NonNull LinearLayout baseVerCons,
      @NonNull TextView loginAccountTv) {
    this.rootView = rootView;
    this.accountTypeIv = accountTypeIv;
    this.baseVerCons = baseVerCons;
    this.loginAccountTv = loginAccountTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root, which bind then
    // expects to be a FrameLayout.
    View root = inflater.inflate(R.layout.dialog_login_success, parent, false);
    // attachToParent must only be true with a non-null parent, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the error path after the block can name whichever view
    // broke out.
    missingId: {
      id = R.id.account_type_iv;
      ImageView accountTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeIv == null) {
        break missingId;
      }

      id = R.id.base_ver_cons;
      LinearLayout baseVerCons = ViewBindings.findChildViewById(rootView, id);
      if (baseVerCons == null) {
        break missingId;
      }

      id = R.id.login_account_tv;
      TextView loginAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountTv == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of another type then throws
      // ClassCastException instead of the missing-view exception.
      return new DialogLoginSuccessBinding((FrameLayout) rootView, accountTypeIv, baseVerCons,
          loginAccountTv);
    }
    // Example: if account_type_iv is found but base_ver_cons is not, id still holds
    // R.id.base_ver_cons. login_account_tv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

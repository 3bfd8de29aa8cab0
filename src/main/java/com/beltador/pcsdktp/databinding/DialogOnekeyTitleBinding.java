/*
 * Binds a one-key title layout: a RelativeLayout root that exposes two text views, one for another
 * account and one for password login. inflate creates the tree and calls bind. bind takes the root
 * as onekeyRoot without a lookup, then requires both text views and throws with the first missing
 * id.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;

public final class DialogOnekeyTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root, assigned by bind without an id lookup.
   */
  @NonNull
  public final RelativeLayout onekeyRoot;

  @NonNull
  public final TextView otherAccountTv;

  @NonNull
  public final TextView passwordLoginTv;

  private DialogOnekeyTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout onekeyRoot, @NonNull TextView otherAccountTv,
      @NonNull TextView passwordLoginTv) {
    this.rootView = rootView;
    this.onekeyRoot = onekeyRoot;
    this.otherAccountTv = otherAccountTv;
    this.passwordLoginTv = passwordLoginTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnekeyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnekeyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is always this layout's root, whatever the flag.
    View root = inflater.inflate(R.layout.dialog_onekey_title, parent, false);
    // attachToParent true needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnekeyTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This first step casts the root, so a root of the wrong type throws ClassCastException
      // before any id is checked. The step cannot break, so id is always assigned before the error
      // path reads it.
      RelativeLayout onekeyRoot = (RelativeLayout) rootView;

      id = R.id.other_account_tv;
      TextView otherAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountTv == null) {
        break missingId;
      }

      id = R.id.password_login_tv;
      TextView passwordLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginTv == null) {
        break missingId;
      }

      return new DialogOnekeyTitleBinding((RelativeLayout) rootView, onekeyRoot, otherAccountTv,
          passwordLoginTv);
    }
    // Example: if other_account_tv is present but password_login_tv is not, id ends as
    // R.id.password_login_tv, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

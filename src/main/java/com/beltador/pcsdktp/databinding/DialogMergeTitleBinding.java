/*
 * Binds a title bar layout with close, return and logo images under a RelativeLayout root. It can
 * be used standalone through inflate. It can also be used, as the password-login binding does, by
 * calling bind on a title view already inflated inside another layout. bind checks three image
 * children in order and throws on the first one that is missing.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;

public final class DialogMergeTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * The same object as the root. bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final RelativeLayout dialogTitle;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final ImageView returnIv;

  private DialogMergeTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeIv,
      @NonNull RelativeLayout dialogTitle, @NonNull ImageView logoLargeIv,
      @NonNull ImageView returnIv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dialogTitle = dialogTitle;
    this.logoLargeIv = logoLargeIv;
    this.returnIv = returnIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMergeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMergeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. This keeps the return value as the title root
    // that bind needs.
    View root = inflater.inflate(R.layout.dialog_merge_title, parent, false);
    // A null parent with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMergeTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      // The root is the title view itself, so it is cast rather than looked up, because
      // findChildViewById does not match the root. A root that is not a RelativeLayout throws
      // ClassCastException here, after close_iv has been found.
      RelativeLayout dialogTitle = (RelativeLayout) rootView;

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.return_iv;
      ImageView returnIv = ViewBindings.findChildViewById(rootView, id);
      if (returnIv == null) {
        break missingId;
      }

      return new DialogMergeTitleBinding((RelativeLayout) rootView, closeIv, dialogTitle,
          logoLargeIv, returnIv);
    }
    // Example: with close_iv and logo_large_iv present but return_iv absent, id ends as
    // R.id.return_iv, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_account_info layout to typed fields. inflate loads the layout without attaching
 * it, adds it to the parent by hand when asked, and passes it to bind. bind looks up six required
 * child views by id and wraps them, with the RelativeLayout root, in a holder whose fields callers
 * read directly instead of searching again.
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

public final class ItemAccountInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final ImageView accountTypeIv;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final View dplitV;

  @NonNull
  public final TextView loginTimeTv;

  @NonNull
  public final TextView usuallyTv;

  private ItemAccountInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView accountTv,
      @NonNull ImageView accountTypeIv, @NonNull ImageView deleteIv, @NonNull View dplitV,
      @NonNull TextView loginTimeTv, @NonNull TextView usuallyTv) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.accountTypeIv = accountTypeIv;
    this.deleteIv = deleteIv;
    this.dplitV = dplitV;
    this.loginTimeTv = loginTimeTv;
    this.usuallyTv = usuallyTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached so the parent still supplies layout params, then
    // added explicitly. Calling with attachToParent true and a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_account_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so on the first null the labelled block is left
    // and id still names the absent view for the error message. Views after it are never looked
    // up.
    missingId: {
      id = R.id.account_tv;
      TextView accountTv = ViewBindings.findChildViewById(rootView, id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.account_type_iv;
      ImageView accountTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeIv == null) {
        break missingId;
      }

      id = R.id.delete_iv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.dplit_v;
      View dplitV = ViewBindings.findChildViewById(rootView, id);
      if (dplitV == null) {
        break missingId;
      }

      id = R.id.login_time_tv;
      TextView loginTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTimeTv == null) {
        break missingId;
      }

      id = R.id.usually_tv;
      TextView usuallyTv = ViewBindings.findChildViewById(rootView, id);
      if (usuallyTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new ItemAccountInfoBinding((RelativeLayout) rootView, accountTv, accountTypeIv,
          deleteIv, dplitV, loginTimeTv, usuallyTv);
    }
    // getResourceName gives the full package:type/entry name, so the exception message identifies
    // exactly which required id was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the login-history dialog layout, whose root is a RelativeLayout, to thirteen typed
 * references. inflate creates the tree and delegates to bind. bind resolves the children in a
 * fixed order and stops at the first id it cannot find, reporting that id in a
 * NullPointerException. The root is exposed twice, through getRoot and through baseCons, so both
 * always refer to one object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;

public final class DialogLoginHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final ImageView accountTypeIv;

  /**
   * Not looked up by id. bind assigns the root view here, so this is the same object that
   * getRoot() returns.
   */
  @NonNull
  public final RelativeLayout baseCons;

  @NonNull
  public final ImageView closeIv;

  /**
   * Typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View dplitVBottom;

  /**
   * bind only locates this list. Nothing in this class sets an adapter or any other configuration
   * on it.
   */
  @NonNull
  public final RecyclerView localRv;

  @NonNull
  public final TextView loginTimeTv;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final ImageView logoLargeIv;

  @NonNull
  public final ImageView moreAccountIv;

  @NonNull
  public final TextView otherAccountTv;

  @NonNull
  public final RelativeLayout selectAccountRl;

  @NonNull
  public final TextView usuallyTv;

  private DialogLoginHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView accountTv,
      @NonNull ImageView accountTypeIv, @NonNull RelativeLayout baseCons,
      @NonNull ImageView closeIv, @NonNull View dplitVBottom, @NonNull RecyclerView localRv,
      @NonNull TextView loginTimeTv, @NonNull TextView loginTv, @NonNull ImageView logoLargeIv,
      @NonNull ImageView moreAccountIv, @NonNull TextView otherAccountTv,
      @NonNull RelativeLayout selectAccountRl, @NonNull TextView usuallyTv) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.accountTypeIv = accountTypeIv;
    this.baseCons = baseCons;
    this.closeIv = closeIv;
    this.dplitVBottom = dplitVBottom;
    this.localRv = localRv;
    this.loginTimeTv = loginTimeTv;
    this.loginTv = loginTv;
    this.logoLargeIv = logoLargeIv;
    this.moreAccountIv = moreAccountIv;
    this.otherAccountTv = otherAccountTv;
    this.selectAccountRl = selectAccountRl;
    this.usuallyTv = usuallyTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root. parent only supplies
    // layout params, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_login_history, parent, false);
    // Calling with true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. When a break leaves the block, it names the view that
    // was not found.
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

      // findChildViewById only searches beneath the given root, so the root's own id cannot be
      // found that way. The root is cast and reused instead. This step never breaks out, but a
      // root that is not a RelativeLayout throws ClassCastException here, after the first two
      // lookups have succeeded.
      RelativeLayout baseCons = (RelativeLayout) rootView;

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.dplit_v_bottom;
      // Only presence is checked. Any View subclass satisfies this lookup.
      View dplitVBottom = ViewBindings.findChildViewById(rootView, id);
      if (dplitVBottom == null) {
        break missingId;
      }

      id = R.id.local_rv;
      RecyclerView localRv = ViewBindings.findChildViewById(rootView, id);
      if (localRv == null) {
        break missingId;
      }

      id = R.id.login_time_tv;
      TextView loginTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTimeTv == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.logo_large_iv;
      ImageView logoLargeIv = ViewBindings.findChildViewById(rootView, id);
      if (logoLargeIv == null) {
        break missingId;
      }

      id = R.id.more_account_iv;
      ImageView moreAccountIv = ViewBindings.findChildViewById(rootView, id);
      if (moreAccountIv == null) {
        break missingId;
      }

      id = R.id.other_account_tv;
      TextView otherAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (otherAccountTv == null) {
        break missingId;
      }

      id = R.id.select_account_rl;
      RelativeLayout selectAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (selectAccountRl == null) {
        break missingId;
      }

      id = R.id.usually_tv;
      TextView usuallyTv = ViewBindings.findChildViewById(rootView, id);
      if (usuallyTv == null) {
        break missingId;
      }

      // rootView is passed both as the root and again as baseCons, which is how the two become the
      // same reference.
      return new DialogLoginHistoryBinding((RelativeLayout) rootView, accountTv, accountTypeIv,
          baseCons, closeIv, dplitVBottom, localRv, loginTimeTv, loginTv, logoLargeIv, moreAccountIv,
          otherAccountTv, selectAccountRl, usuallyTv);
    }
    // Example: if account_tv and account_type_iv are found but close_iv is not, id was last set to
    // R.id.close_iv, so the message names close_iv. The later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

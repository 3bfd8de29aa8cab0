/*
 * Binds the password-login dialog, whose root is a ScrollView, to its inputs, actions, protocol
 * controls and an embedded title bar. inflate creates the tree and calls bind, which resolves
 * eleven ids in order and returns a holder only if all of them are found. The title is exposed as
 * a DialogMergeTitleBinding rather than a view. It is built by running that class's own bind on
 * the included title view, so its close, return and logo images are reached through dialogTitle.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout;
import com.dalmeto.sdk.util.widget.XEditLayout;

public final class DialogPasswordLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final XEditLayout accountEt;

  @NonNull
  public final RelativeLayout baseCons;

  /**
   * A nested binding, not a view. dialogTitle.getRoot() gives the title view itself.
   */
  @NonNull
  public final DialogMergeTitleBinding dialogTitle;

  /**
   * Typed only as View. bind checks that it exists and nothing more.
   */
  @NonNull
  public final View guidLine;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final XEditLayout passwordEt;

  @NonNull
  public final LoginTypeLayout passwordLoginType;

  @NonNull
  public final ImageView protocolAgreeIv;

  @NonNull
  public final LinearLayout protocolCons;

  @NonNull
  public final TextView protocolTv;

  @NonNull
  public final TextView resetPasswordTv;

  private DialogPasswordLoginBinding(@NonNull ScrollView rootView,
      @NonNull XEditLayout accountEt, @NonNull RelativeLayout baseCons,
      @NonNull DialogMergeTitleBinding dialogTitle, @NonNull View guidLine,
      @NonNull TextView loginTv, @NonNull XEditLayout passwordEt,
      @NonNull LoginTypeLayout passwordLoginType, @NonNull ImageView protocolAgreeIv,
      @NonNull LinearLayout protocolCons, @NonNull TextView protocolTv,
      @NonNull TextView resetPasswordTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.baseCons = baseCons;
    this.dialogTitle = dialogTitle;
    this.guidLine = guidLine;
    this.loginTv = loginTv;
    this.passwordEt = passwordEt;
    this.passwordLoginType = passwordLoginType;
    this.protocolAgreeIv = protocolAgreeIv;
    this.protocolCons = protocolCons;
    this.protocolTv = protocolTv;
    this.resetPasswordTv = resetPasswordTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container-derived layout params for the ScrollView root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value as the ScrollView root that bind casts.
    View root = inflater.inflate(R.layout.dialog_password_login, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_et;
      XEditLayout accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.base_cons;
      RelativeLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      // The included title is first found as a plain View, so a missing include reports
      // dialog_title like any other id.
      View dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }
      // Failures inside the title surface from DialogMergeTitleBinding.bind. A missing close_iv
      // there, for example, throws with close_iv's name even though id here still holds
      // dialog_title. A title root that is not a RelativeLayout throws ClassCastException.
      DialogMergeTitleBinding binding_dialogTitle = DialogMergeTitleBinding.bind(dialogTitle);

      id = R.id.guid_line;
      View guidLine = ViewBindings.findChildViewById(rootView, id);
      if (guidLine == null) {
        break missingId;
      }

      id = R.id.login_tv;
      TextView loginTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      id = R.id.password_et;
      XEditLayout passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.password_login_type;
      // The found view is cast to LoginTypeLayout on assignment. A view with this id but a
      // different class throws ClassCastException instead of breaking out.
      LoginTypeLayout passwordLoginType = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginType == null) {
        break missingId;
      }

      id = R.id.protocol_agree_iv;
      ImageView protocolAgreeIv = ViewBindings.findChildViewById(rootView, id);
      if (protocolAgreeIv == null) {
        break missingId;
      }

      id = R.id.protocol_cons;
      LinearLayout protocolCons = ViewBindings.findChildViewById(rootView, id);
      if (protocolCons == null) {
        break missingId;
      }

      id = R.id.protocol_tv;
      TextView protocolTv = ViewBindings.findChildViewById(rootView, id);
      if (protocolTv == null) {
        break missingId;
      }

      id = R.id.reset_password_tv;
      TextView resetPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordTv == null) {
        break missingId;
      }

      // The ScrollView cast runs last, after all eleven lookups. A wrong root type is therefore
      // reported only when every child exists.
      return new DialogPasswordLoginBinding((ScrollView) rootView, accountEt, baseCons,
          binding_dialogTitle, guidLine, loginTv, passwordEt, passwordLoginType, protocolAgreeIv,
          protocolCons, protocolTv, resetPasswordTv);
    }
    // Example: if only reset_password_tv is missing, the ten earlier lookups succeed. id ends as
    // R.id.reset_password_tv, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

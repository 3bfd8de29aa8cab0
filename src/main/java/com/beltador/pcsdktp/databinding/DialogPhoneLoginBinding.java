/*
 * Holds typed references to the views of the dialog_phone_login layout, whose root is expected to
 * be a ScrollView. Both inflate overloads inflate the layout and pass its root to bind. bind looks
 * up each required child by id in a fixed order and wraps the included title view in a
 * DialogMergeTitleBinding. It calls the private constructor only after every lookup has succeeded,
 * so every public field of a returned instance is non-null. If a lookup fails, bind throws a
 * NullPointerException naming the first missing id instead of returning a partly filled binding.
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

public final class DialogPhoneLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose ScrollView type comes from the cast in
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout baseCons;

  /**
   * A nested binding for the included title, not a raw View; the title's inner views are reached
   * through this object.
   */
  @NonNull
  public final DialogMergeTitleBinding dialogTitle;

  @NonNull
  public final TextView getCodeTv;

  @NonNull
  public final View guidLine;

  @NonNull
  public final TextView loginTv;

  @NonNull
  public final LoginTypeLayout passwordLoginType;

  @NonNull
  public final XEditLayout phoneCodeEt;

  @NonNull
  public final LinearLayout phoneCodeParent;

  @NonNull
  public final XEditLayout phoneNumberEt;

  @NonNull
  public final ImageView protocolAgreeIv;

  @NonNull
  public final LinearLayout protocolCons;

  @NonNull
  public final TextView protocolTv;

  /**
   * Private so that instances come only from bind, which has already null-checked each argument.
   */
  private DialogPhoneLoginBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout baseCons,
      @NonNull DialogMergeTitleBinding dialogTitle, @NonNull TextView getCodeTv,
      @NonNull View guidLine, @NonNull TextView loginTv, @NonNull LoginTypeLayout passwordLoginType,
      @NonNull XEditLayout phoneCodeEt, @NonNull LinearLayout phoneCodeParent,
      @NonNull XEditLayout phoneNumberEt, @NonNull ImageView protocolAgreeIv,
      @NonNull LinearLayout protocolCons, @NonNull TextView protocolTv) {
    this.rootView = rootView;
    this.baseCons = baseCons;
    this.dialogTitle = dialogTitle;
    this.getCodeTv = getCodeTv;
    this.guidLine = guidLine;
    this.loginTv = loginTv;
    this.passwordLoginType = passwordLoginType;
    this.phoneCodeEt = phoneCodeEt;
    this.phoneCodeParent = phoneCodeParent;
    this.phoneNumberEt = phoneNumberEt;
    this.protocolAgreeIv = protocolAgreeIv;
    this.protocolCons = protocolCons;
    this.protocolTv = protocolTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is not attached anywhere and the caller
    // must add getRoot() to its container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself, which bind needs, while a
    // non-null parent can still supply layout params for that root.
    View root = inflater.inflate(R.layout.dialog_phone_login, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, if base_cons is found but dialog_title is not, id equals R.id.dialog_title
      // when control leaves the block.
      id = R.id.base_cons;
      RelativeLayout baseCons = ViewBindings.findChildViewById(rootView, id);
      if (baseCons == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      View dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }
      // The title binding is built as soon as its view is found, before the remaining lookups, and
      // this binding rather than the raw view is what reaches the constructor.
      DialogMergeTitleBinding binding_dialogTitle = DialogMergeTitleBinding.bind(dialogTitle);

      id = R.id.get_code_tv;
      TextView getCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (getCodeTv == null) {
        break missingId;
      }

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

      id = R.id.password_login_type;
      LoginTypeLayout passwordLoginType = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginType == null) {
        break missingId;
      }

      id = R.id.phone_code_et;
      XEditLayout phoneCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeEt == null) {
        break missingId;
      }

      id = R.id.phone_code_parent;
      LinearLayout phoneCodeParent = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeParent == null) {
        break missingId;
      }

      id = R.id.phone_number_et;
      XEditLayout phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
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

      // Reached only when every lookup succeeded. The cast requires rootView to be a ScrollView,
      // and binding any other root type throws ClassCastException.
      return new DialogPhoneLoginBinding((ScrollView) rootView, baseCons, binding_dialogTitle,
          getCodeTv, guidLine, loginTv, passwordLoginType, phoneCodeEt, phoneCodeParent,
          phoneNumberEt, protocolAgreeIv, protocolCons, protocolTv);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the message names
    // the view, for example ending in id/phone_code_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the nine required children of the dialog_reset_password layout, rooted at a ScrollView, to
 * final fields, with the included title wrapped in its own DialogMergeTitleBinding. The inflate
 * overloads inflate the layout and forward the root to bind. bind checks each id in a fixed order
 * and builds the nested title binding as soon as its view is found. It constructs this object only
 * when nothing is missing; otherwise it throws a NullPointerException that names the first missing
 * id.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;
import com.dalmeto.sdk.util.widget.XEditLayout;

public final class DialogResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final XEditLayout accountCodeEt;

  @NonNull
  public final XEditLayout accountEt;

  @NonNull
  public final RelativeLayout baseCons;

  @NonNull
  public final TextView commitTv;

  /**
   * Holds the nested binding for the included title layout rather than the title's root view.
   */
  @NonNull
  public final DialogMergeTitleBinding dialogTitle;

  @NonNull
  public final TextView getCodeTv;

  @NonNull
  public final View guidLine;

  @NonNull
  public final XEditLayout passwordEt;

  @NonNull
  public final LinearLayout phoneCodeParent;

  /**
   * Called only by bind, after all nine lookups have succeeded.
   */
  private DialogResetPasswordBinding(@NonNull ScrollView rootView,
      @NonNull XEditLayout accountCodeEt, @NonNull XEditLayout accountEt,
      @NonNull RelativeLayout baseCons, @NonNull TextView commitTv,
      @NonNull DialogMergeTitleBinding dialogTitle, @NonNull TextView getCodeTv,
      @NonNull View guidLine, @NonNull XEditLayout passwordEt,
      @NonNull LinearLayout phoneCodeParent) {
    this.rootView = rootView;
    this.accountCodeEt = accountCodeEt;
    this.accountEt = accountEt;
    this.baseCons = baseCons;
    this.commitTv = commitTv;
    this.dialogTitle = dialogTitle;
    this.getCodeTv = getCodeTv;
    this.guidLine = guidLine;
    this.passwordEt = passwordEt;
    this.phoneCodeParent = phoneCodeParent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root. When attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // id tracks the current lookup so the break can report it. For example, if account_code_et
      // exists but account_et does not, the block exits with id equal to R.id.account_et.
      id = R.id.account_code_et;
      XEditLayout accountCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (accountCodeEt == null) {
        break missingId;
      }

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

      id = R.id.commit_tv;
      TextView commitTv = ViewBindings.findChildViewById(rootView, id);
      if (commitTv == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      View dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }
      // Only the resulting binding is kept. It is built before get_code_tv and the later ids are
      // looked up.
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

      id = R.id.password_et;
      XEditLayout passwordEt = ViewBindings.findChildViewById(rootView, id);
      if (passwordEt == null) {
        break missingId;
      }

      id = R.id.phone_code_parent;
      LinearLayout phoneCodeParent = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeParent == null) {
        break missingId;
      }

      // The cast needs rootView to be a ScrollView; binding any other root type throws
      // ClassCastException.
      return new DialogResetPasswordBinding((ScrollView) rootView, accountCodeEt, accountEt,
          baseCons, commitTv, binding_dialogTitle, getCodeTv, guidLine, passwordEt,
          phoneCodeParent);
    }
    // The NullPointerException message ends with the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the scan-login authorisation screen by inflating the auth layout and resolving its child
 * views into public final fields for typed access. Both inflate overloads end in bind, which looks
 * up each required view by id in a fixed order. If one is missing, bind throws
 * NullPointerException naming the first one it cannot find. guideLine is the one optional view and
 * may be null; every other field is non-null once construction succeeds. The object holds no state
 * beyond these view references.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.bfflogin.uiconfig.widget.ProtocolTextView;
import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView authInfo;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView check;

  /**
   * Null when the inflated layout has no guide_line view, so callers must check it before use.
   */
  @Nullable
  public final TextView guideLine;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView info;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView pop;

  @NonNull
  public final ProtocolTextView protocol;

  @NonNull
  public final RelativeLayout protocolsLayout;

  @NonNull
  public final LinearLayout tips;

  /**
   * Resolved through the framework id android.R.id.title, not through this package's ids.
   */
  @NonNull
  public final RelativeLayout title;

  private PppcScanloginAuthBinding(@NonNull LinearLayout rootView, @NonNull ScrollView authInfo,
      @NonNull ImageView back, @NonNull TextView cancel, @NonNull ImageView check,
      @Nullable TextView guideLine, @NonNull ImageView icon, @NonNull TextView info,
      @NonNull Button login, @NonNull TextView pop, @NonNull ProtocolTextView protocol,
      @NonNull RelativeLayout protocolsLayout, @NonNull LinearLayout tips,
      @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.authInfo = authInfo;
    this.back = back;
    this.cancel = cancel;
    this.check = check;
    this.guideLine = guideLine;
    this.icon = icon;
    this.info = info;
    this.login = login;
    this.pop = pop;
    this.protocol = protocol;
    this.protocolsLayout = protocolsLayout;
    this.tips = tips;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the inflated LinearLayout, the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static PppcScanloginAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PppcScanloginAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params only. Attaching is done
    // separately below, so the method always binds the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.pppc_scanlogin_auth, parent, false);
    // An attachToParent of true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PppcScanloginAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in declaration order, so when several views are missing the message names the
    // earliest; with both back and tips absent, for example, it names back.
    missingId: {
      id = R.id.auth_info;
      ScrollView authInfo = ViewBindings.findChildViewById(rootView, id);
      if (authInfo == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // Optional view, may be absent.
      TextView guideLine = ViewBindings.findChildViewById(rootView, R.id.guide_line);

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.pop;
      TextView pop = ViewBindings.findChildViewById(rootView, id);
      if (pop == null) {
        break missingId;
      }

      id = R.id.protocol;
      ProtocolTextView protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.protocols_layout;
      RelativeLayout protocolsLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocolsLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      LinearLayout tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The title bar is found only if the layout assigns it the platform id android.R.id.title.
      id = android.R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new PppcScanloginAuthBinding((LinearLayout) rootView, authInfo, back, cancel, check,
          guideLine, icon, info, login, pop, protocol, protocolsLayout, tips, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

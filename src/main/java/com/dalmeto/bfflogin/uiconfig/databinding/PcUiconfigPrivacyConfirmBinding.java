/*
 * View binding for the privacy-confirm layout. inflate builds the view tree from the layout
 * resource, and bind looks up the three required children by id and keeps direct references to
 * them, so callers avoid repeated lookups. bind casts the root to LinearLayout, so the layout's
 * root tag must stay one.
 */
package com.dalmeto.bfflogin.uiconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.bfflogin.uiconfig.R;
import com.dalmeto.bfflogin.uiconfig.widget.ProtocolTextView;

/**
 * Binding for pc_uiconfig_privacy_confirm: the protocol text and the deny and agree buttons.
 */
public final class PcUiconfigPrivacyConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProtocolTextView pppcProtocolTv;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvDeny;

  private PcUiconfigPrivacyConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull ProtocolTextView pppcProtocolTv, @NonNull TextView tvAgree,
      @NonNull TextView tvDeny) {
    this.rootView = rootView;
    this.pppcProtocolTv = pppcProtocolTv;
    this.tvAgree = tvAgree;
    this.tvDeny = tvDeny;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcUiconfigPrivacyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes have nothing to resolve against, so Android
    // drops them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcUiconfigPrivacyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand, so bind always receives the
    // layout root rather than the parent. Passing true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pc_uiconfig_privacy_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcUiconfigPrivacyConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the missing child's
    // id, so the error below can name it.
    missingId: {
      id = R.id.pppc_protocol_tv;
      // findChildViewById searches the root's descendants, and a null result ends the lookup.
      ProtocolTextView pppcProtocolTv = ViewBindings.findChildViewById(rootView, id);
      if (pppcProtocolTv == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_deny;
      TextView tvDeny = ViewBindings.findChildViewById(rootView, id);
      if (tvDeny == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is no longer a LinearLayout.
      return new PcUiconfigPrivacyConfirmBinding((LinearLayout) rootView, pppcProtocolTv, tvAgree,
          tvDeny);
    }
    // getResourceName turns the id into its package:type/name form for the message, which points
    // the reader to the missing view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the QR scanning screen: a title bar with back, title, pop and service controls, plus the
 * QrScanView that does the scanning. Inflation always ends in bind, which resolves six required
 * views by id in a fixed order. It throws NullPointerException naming the first missing view, so
 * every field of a returned binding is non-null. The layout root must be a RelativeLayout.
 */
package com.dalmeto.sdk.scanlogin.databinding;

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

import com.dalmeto.sdk.qrcode.QrScanView;
import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginQrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView pop;

  @NonNull
  public final QrScanView pppcScanloginScan;

  @NonNull
  public final RelativeLayout pppcScanloginTitleBar;

  @NonNull
  public final ImageView service;

  /**
   * Resolved through the framework id android.R.id.title rather than the package's own ids.
   */
  @NonNull
  public final TextView title;

  private PppcScanloginQrBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView pop, @NonNull QrScanView pppcScanloginScan,
      @NonNull RelativeLayout pppcScanloginTitleBar, @NonNull ImageView service,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.pop = pop;
    this.pppcScanloginScan = pppcScanloginScan;
    this.pppcScanloginTitleBar = pppcScanloginTitleBar;
    this.service = service;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PppcScanloginQrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PppcScanloginQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated root stays the value that gets bound. When
    // attachToParent is true, the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pppc_scanlogin_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PppcScanloginQrBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order matters only for the error: with both pop and service missing, the message
    // names pop because it is checked first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.pop;
      TextView pop = ViewBindings.findChildViewById(rootView, id);
      if (pop == null) {
        break missingId;
      }

      id = R.id.pppc_scanlogin_scan;
      QrScanView pppcScanloginScan = ViewBindings.findChildViewById(rootView, id);
      if (pppcScanloginScan == null) {
        break missingId;
      }

      id = R.id.pppc_scanlogin_title_bar;
      RelativeLayout pppcScanloginTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (pppcScanloginTitleBar == null) {
        break missingId;
      }

      id = R.id.service;
      ImageView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the layout root is another type.
      return new PppcScanloginQrBinding((RelativeLayout) rootView, back, pop, pppcScanloginScan,
          pppcScanloginTitleBar, service, title);
    }
    // The numeric id is turned into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

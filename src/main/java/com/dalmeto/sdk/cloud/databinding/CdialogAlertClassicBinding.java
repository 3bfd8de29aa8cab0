/*
 * Binds the cdialog_alert_classic layout to its six required views: button1, button2, a close
 * image, content, a content container and a title. The root must be a RoundRelativeLayout. inflate
 * creates the view without attaching it, adds it to the parent only when attachToParent is true,
 * and passes it to bind. bind stops at the first missing ID and reports it by name.
 */
package com.dalmeto.sdk.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.cloud.R;
import com.dalmeto.sdk.util.widget.round.RoundRelativeLayout;

public final class CdialogAlertClassicBinding implements ViewBinding {
  /**
   * bind casts the root to this class, so inflating or binding a layout with a different root
   * class throws ClassCastException.
   */
  @NonNull
  private final RoundRelativeLayout rootView;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView title;

  private CdialogAlertClassicBinding(@NonNull RoundRelativeLayout rootView,
      @NonNull TextView button1, @NonNull TextView button2, @NonNull ImageView close,
      @NonNull TextView content, @NonNull LinearLayout contentLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.close = close;
    this.content = content;
    this.contentLayout = contentLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RoundRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no LayoutParams from a container and is returned detached.
   */
  @NonNull
  public static CdialogAlertClassicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdialogAlertClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams here; adding the view is left to the explicit
    // addView call.
    View root = inflater.inflate(R.layout.cdialog_alert_classic, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * IDs are tried in a fixed order, from button1 through title. If both content and title are
   * missing, only content is named, because the search stops at the first miss.
   */
  @NonNull
  public static CdialogAlertClassicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CdialogAlertClassicBinding((RoundRelativeLayout) rootView, button1, button2, close,
          content, contentLayout, title);
    }
    // id still holds the last ID tried, which is the missing one; its resource name makes up the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

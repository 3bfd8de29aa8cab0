/*
 * Binds the cdialog_alert layout to six required child views: two text buttons, a close image,
 * content text, a content container and a title. The root must be a RoundRelativeLayout. inflate
 * builds the layout detached, adds it to a parent only on request, then calls bind. bind resolves
 * each ID in order and throws for the first one that is missing.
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

public final class CdialogAlertBinding implements ViewBinding {
  /**
   * Typed as RoundRelativeLayout; bind casts the given root to it, so a root of any other class
   * throws ClassCastException.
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

  private CdialogAlertBinding(@NonNull RoundRelativeLayout rootView, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull ImageView close, @NonNull TextView content,
      @NonNull LinearLayout contentLayout, @NonNull TextView title) {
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
   * Inflates with no parent, so the root's layout attributes are not turned into LayoutParams and
   * the view stays unattached.
   */
  @NonNull
  public static CdialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies LayoutParams; attaching is done by the
    // addView below.
    View root = inflater.inflate(R.layout.cdialog_alert, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches only below rootView. The first ID not found is the one named in the
   * exception, for example R.id.close after both buttons resolved.
   */
  @NonNull
  public static CdialogAlertBinding bind(@NonNull View rootView) {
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

      return new CdialogAlertBinding((RoundRelativeLayout) rootView, button1, button2, close,
          content, contentLayout, title);
    }
    // Converts the ID left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cdialog_list layout to six required child views: two text buttons, a close image,
 * content text, a content container and a title. The root must be a RoundRelativeLayout. inflate
 * builds the view detached and adds it to the parent only when attachToParent is true. bind
 * resolves the IDs in order and throws on the first one it cannot find.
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

public final class CdialogListBinding implements ViewBinding {
  /**
   * bind casts the root view to RoundRelativeLayout, so a layout whose root is another class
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

  private CdialogListBinding(@NonNull RoundRelativeLayout rootView, @NonNull TextView button1,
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
   * Passes a null parent, so no container LayoutParams are generated and the result is not
   * attached to anything.
   */
  @NonNull
  public static CdialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent only shapes the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.cdialog_list, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches only the descendants of rootView. The first failure, for example
   * R.id.content_layout after content resolved, is the ID named in the exception.
   */
  @NonNull
  public static CdialogListBinding bind(@NonNull View rootView) {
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

      return new CdialogListBinding((RoundRelativeLayout) rootView, button1, button2, close,
          content, contentLayout, title);
    }
    // Looks up the resource name of the ID whose lookup failed, so the message shows a name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates dialog_history_remove and binds its two required TextViews, pc_cancel and pc_ok, with
 * the LinearLayout root behind getRoot. bind throws a NullPointerException naming whichever of the
 * two is missing first.
 */
package com.beltador.pcsdktp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltador.pcsdktp.R;

public final class DialogHistoryRemoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pcCancel;

  @NonNull
  public final TextView pcOk;

  /**
   * Private; bind calls it only after both lookups returned non-null.
   */
  private DialogHistoryRemoveBinding(@NonNull LinearLayout rootView, @NonNull TextView pcCancel,
      @NonNull TextView pcOk) {
    this.rootView = rootView;
    this.pcCancel = pcCancel;
    this.pcOk = pcOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root, which is attached below only
    // when requested; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_history_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryRemoveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If pc_cancel is missing, pc_ok is not searched, and the message names pc_cancel even when
    // both views are absent.
    missingId: {
      id = R.id.pc_cancel;
      TextView pcCancel = ViewBindings.findChildViewById(rootView, id);
      if (pcCancel == null) {
        break missingId;
      }

      id = R.id.pc_ok;
      TextView pcOk = ViewBindings.findChildViewById(rootView, id);
      if (pcOk == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogHistoryRemoveBinding((LinearLayout) rootView, pcCancel, pcOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the gallery layout by inflating it straight into a caller-supplied parent, so the
 * binding's root is that parent rather than a newly created view. bind then finds the required
 * gallery LinearLayout among the parent's descendants and throws NullPointerException naming its
 * id when it is absent.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginGalleryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout gallery;

  private PppcScanloginGalleryBinding(@NonNull View rootView, @NonNull LinearLayout gallery) {
    this.rootView = rootView;
    this.gallery = gallery;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PppcScanloginGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a named exception because, unlike the other bindings here, this one cannot
    // inflate without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so
    // bind(parent) finds gallery inside it.
    inflater.inflate(R.layout.pppc_scanlogin_gallery, parent);
    return bind(parent);
  }

  @NonNull
  public static PppcScanloginGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gallery;
      LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      return new PppcScanloginGalleryBinding(rootView, gallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_selected_txt_to layout: a ConstraintLayout root with crop and remove images and
 * an OvalImageView thumbnail. flAll is the root under another name; the other three views are
 * found by id in the order imgCrop, imgRemove, imgThumb. The first one missing ends the search,
 * and the exception reports its id. Both inflate overloads return through bind.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.OvalImageView;

public final class ItemSelectedTxtToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout flAll;

  @NonNull
  public final ImageView imgCrop;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final OvalImageView imgThumb;

  @NonNull
  public static ItemSelectedTxtToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedTxtToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false gives the root layout params from that parent without
    // attaching it; the addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_selected_txt_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemSelectedTxtToBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flAll, @NonNull ImageView imgCrop, @NonNull ImageView imgRemove,
      @NonNull OvalImageView imgThumb) {
    this.rootView = rootView;
    this.flAll = flAll;
    this.imgCrop = imgCrop;
    this.imgRemove = imgRemove;
    this.imgThumb = imgThumb;
  }

  @NonNull
  public static ItemSelectedTxtToBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout flAll = (ConstraintLayout) rootView;

      id = R.id.imgCrop;
      ImageView imgCrop = ViewBindings.findChildViewById(rootView, id);
      if (imgCrop == null) {
        break missingId;
      }

      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.imgThumb;
      // Typed as OvalImageView; a plain ImageView under this id would fail the cast on assignment.
      OvalImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      return new ItemSelectedTxtToBinding((ConstraintLayout) rootView, flAll, imgCrop, imgRemove,
          imgThumb);
    }
    // id still holds the lookup that failed, e.g. a missing imgRemove gives
    // "com.dorvilio.ai:id/imgRemove".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_selected_slot layout: a FrameLayout root with crop and remove areas, three
 * images, a placeholder and two text views. bind checks seven child ids in the order written and
 * stops at the first one absent, so the exception names only that id. flAll needs no lookup
 * because it is the root itself. Every inflate path goes through bind, so the fields are non-null
 * once a binding exists.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemSelectedSlotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView, typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout flAll;

  @NonNull
  public final FrameLayout flCrop;

  @NonNull
  public final FrameLayout flRemove;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final ImageView ivCrop;

  @NonNull
  public final LinearLayout layoutPlaceholder;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvPlus;

  @NonNull
  public static ItemSelectedSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectedSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is left to the check
    // below.
    View root = inflater.inflate(R.layout.item_selected_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Private, so bind, which has checked every view first, is the only caller.
   */
  private ItemSelectedSlotBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAll,
      @NonNull FrameLayout flCrop, @NonNull FrameLayout flRemove, @NonNull ImageView imgRemove,
      @NonNull ImageView imgThumb, @NonNull ImageView ivCrop,
      @NonNull LinearLayout layoutPlaceholder, @NonNull TextView tvIndex, @NonNull TextView tvPlus) {
    this.rootView = rootView;
    this.flAll = flAll;
    this.flCrop = flCrop;
    this.flRemove = flRemove;
    this.imgRemove = imgRemove;
    this.imgThumb = imgThumb;
    this.ivCrop = ivCrop;
    this.layoutPlaceholder = layoutPlaceholder;
    this.tvIndex = tvIndex;
    this.tvPlus = tvPlus;
  }

  @NonNull
  public static ItemSelectedSlotBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself serves as flAll, so a root that is not a FrameLayout fails here with
      // ClassCastException before any lookup runs.
      FrameLayout flAll = (FrameLayout) rootView;

      // From here on, each lookup sets id first, so the exit path below always has the id of the
      // view that was not found.
      id = R.id.flCrop;
      FrameLayout flCrop = ViewBindings.findChildViewById(rootView, id);
      if (flCrop == null) {
        break missingId;
      }

      id = R.id.flRemove;
      FrameLayout flRemove = ViewBindings.findChildViewById(rootView, id);
      if (flRemove == null) {
        break missingId;
      }

      id = R.id.imgRemove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.ivCrop;
      ImageView ivCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivCrop == null) {
        break missingId;
      }

      // A view with this id that is not a LinearLayout raises ClassCastException at this
      // assignment.
      id = R.id.layoutPlaceholder;
      LinearLayout layoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvPlus;
      TextView tvPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field; it is the same object as flAll.
      return new ItemSelectedSlotBinding((FrameLayout) rootView, flAll, flCrop, flRemove,
          imgRemove, imgThumb, ivCrop, layoutPlaceholder, tvIndex, tvPlus);
    }
    // id holds the last lookup attempted, e.g. a missing tvPlus is reported as
    // "com.dorvilio.ai:id/tvPlus".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_history_skeleton_row layout, a LinearLayout row holding three
 * BaseSkeletonShimmerView placeholders, to typed fields. inflate creates the tree and passes it to
 * bind. bind takes the root itself as containerL1, then finds shimmerItem1 through shimmerItem3 in
 * order and throws, naming the first absent one. The result exposes the same LinearLayout twice,
 * through getRoot and as containerL1.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;

public final class LayoutHistorySkeletonRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so changes made through either reference affect the one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout containerL1;

  @NonNull
  public final BaseSkeletonShimmerView shimmerItem1;

  @NonNull
  public final BaseSkeletonShimmerView shimmerItem2;

  @NonNull
  public final BaseSkeletonShimmerView shimmerItem3;

  private LayoutHistorySkeletonRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerL1, @NonNull BaseSkeletonShimmerView shimmerItem1,
      @NonNull BaseSkeletonShimmerView shimmerItem2,
      @NonNull BaseSkeletonShimmerView shimmerItem3) {
    this.rootView = rootView;
    this.containerL1 = containerL1;
    this.shimmerItem1 = shimmerItem1;
    this.shimmerItem2 = shimmerItem2;
    this.shimmerItem3 = shimmerItem3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistorySkeletonRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistorySkeletonRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the row its layout params; the row is attached only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_history_skeleton_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistorySkeletonRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as containerL1.
      LinearLayout containerL1 = (LinearLayout) rootView;

      // containerL1 needs no lookup, so it can never cause a break; only the three shimmer items
      // can.
      id = R.id.shimmerItem1;
      BaseSkeletonShimmerView shimmerItem1 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem1 == null) {
        break missingId;
      }

      id = R.id.shimmerItem2;
      BaseSkeletonShimmerView shimmerItem2 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem2 == null) {
        break missingId;
      }

      id = R.id.shimmerItem3;
      BaseSkeletonShimmerView shimmerItem3 = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem3 == null) {
        break missingId;
      }

      // rootView is cast a second time here, and both casts name the same LinearLayout that
      // containerL1 already holds.
      return new LayoutHistorySkeletonRowBinding((LinearLayout) rootView, containerL1, shimmerItem1,
          shimmerItem2, shimmerItem3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_play_wink_skeleton layout: the root ConstraintLayout, exposed both through
 * getRoot and as container, plus one ImageView found by id. inflate builds the tree and calls
 * bind, which throws a NullPointerException naming skeleton_logo if that view is absent.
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

public final class ItemPlayWinkSkeletonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView skeletonLogo;

  private ItemPlayWinkSkeletonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView skeletonLogo) {
    this.rootView = rootView;
    this.container = container;
    this.skeletonLogo = skeletonLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayWinkSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayWinkSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the next step calls addView on
    // it.
    View root = inflater.inflate(R.layout.item_play_wink_skeleton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayWinkSkeletonBinding bind(@NonNull View rootView) {
    // Unlike the other bindings here, the cast runs before any lookup, so a root that is not a
    // ConstraintLayout fails with ClassCastException before skeleton_logo is searched for.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.skeleton_logo;
      ImageView skeletonLogo = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLogo == null) {
        break missingId;
      }

      // rootView fills both the root and container slots, so the two always refer to the same
      // view.
      return new ItemPlayWinkSkeletonBinding((ConstraintLayout) rootView, container, skeletonLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the reward_item_bottom_line layout, whose root is the only view it exposes. The binding
 * holds no child references, so bind just checks for null and casts the root to LinearLayout. The
 * inflate overloads build the tree and pass it to bind, and getRoot returns it for placement.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

/**
 * A view binding represents a reference to a layout file
 * and provides direct access to its views.
 */
public final class RewardItemBottomLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RewardItemBottomLineBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemBottomLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemBottomLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so this always returns the
    // inflated root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.reward_item_bottom_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemBottomLineBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, leaving getRoot to return
    // null despite its annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is any type other than LinearLayout.
    return new RewardItemBottomLineBinding((LinearLayout) rootView);
  }
}

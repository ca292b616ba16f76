/*
 * Gives typed access to the root of the reward_item_empty layout and nothing else, because none of
 * the layout's children are referenced. inflate creates the view tree and hands it to bind, which
 * rejects a null root and casts it to LinearLayout; getRoot then returns that root.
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
public final class RewardItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RewardItemEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true the root is added
    // explicitly below, which fails if parent is null.
    View root = inflater.inflate(R.layout.reward_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemEmptyBinding bind(@NonNull View rootView) {
    // A null root would otherwise pass through the cast and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the layout's root is any other view type.
    return new RewardItemEmptyBinding((LinearLayout) rootView);
  }
}

/*
 * Binds the item_home_template_group_item_swipe_load_more layout, which declares no child fields,
 * so the binding only holds and returns its LinearLayout root. inflate builds the tree, can attach
 * it, and calls bind, which only checks for null and casts.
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

public final class ItemHomeTemplateGroupItemSwipeLoadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemHomeTemplateGroupItemSwipeLoadMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTemplateGroupItemSwipeLoadMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the detached root's binding.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTemplateGroupItemSwipeLoadMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_template_group_item_swipe_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTemplateGroupItemSwipeLoadMoreBinding bind(@NonNull View rootView) {
    // Without child lookups, a null root is checked here and reported by the parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is not a LinearLayout.
    return new ItemHomeTemplateGroupItemSwipeLoadMoreBinding((LinearLayout) rootView);
  }
}

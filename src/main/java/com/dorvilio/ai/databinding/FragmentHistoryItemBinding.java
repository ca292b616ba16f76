/*
 * Binds the fragment_history_item layout, whose ConstraintLayout root holds an included empty-data
 * section, a LinearLayout skeleton container and a SmartRefreshRecyclerView. Callers get an
 * instance only through inflate or bind, and inflate always ends in bind, which resolves the three
 * children in a fixed order and throws on the first one missing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView;

public final class FragmentHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutCustomEmptyDataBinding layoutEmptyData;

  @NonNull
  public final LinearLayout skeletonContainer;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  /**
   * Fields are set once from views that bind has already checked, so none of them is null on a
   * built instance.
   */
  private FragmentHistoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomEmptyDataBinding layoutEmptyData,
      @NonNull LinearLayout skeletonContainer,
      @NonNull SmartRefreshRecyclerView smartRefreshRecyclerView) {
    this.rootView = rootView;
    this.layoutEmptyData = layoutEmptyData;
    this.skeletonContainer = skeletonContainer;
    this.smartRefreshRecyclerView = smartRefreshRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment off lets the inflater build LayoutParams for that parent
    // while the inflated root stays the return value; if attachment is asked for, addView does it
    // next.
    View root = inflater.inflate(R.layout.fragment_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.layout_empty_data;
      View layoutEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyData == null) {
        break missingId;
      }
      // The found view is turned into its own binding at once; because this comes before the
      // skeleton and list lookups, anything this call throws surfaces before the missing-view
      // error for those two.
      LayoutCustomEmptyDataBinding binding_layoutEmptyData = LayoutCustomEmptyDataBinding.bind(layoutEmptyData);

      id = R.id.skeleton_container;
      LinearLayout skeletonContainer = ViewBindings.findChildViewById(rootView, id);
      if (skeletonContainer == null) {
        break missingId;
      }

      id = R.id.smartRefreshRecyclerView;
      SmartRefreshRecyclerView smartRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all three children are found, so a
      // root of another type fails with ClassCastException instead of the missing-view error.
      return new FragmentHistoryItemBinding((ConstraintLayout) rootView, binding_layoutEmptyData,
          skeletonContainer, smartRefreshRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

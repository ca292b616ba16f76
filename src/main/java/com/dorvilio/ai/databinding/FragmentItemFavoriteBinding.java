/*
 * Binds the fragment_item_favorite layout: a ConstraintLayout root with an empty-data section, a
 * LinearLayout skeleton container and a SmartRefreshRecyclerView. inflate builds the tree and
 * passes it to bind, which checks the three ids in order and throws naming the first missing one.
 * Unlike the plain view fields, the empty-data section is wrapped in a nested
 * LayoutCustomEmptyDataBinding, so callers reach its contents through that object.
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

public final class FragmentItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the layout_empty_data view rather than the view itself; its root and
   * children are reached through it.
   */
  @NonNull
  public final LayoutCustomEmptyDataBinding layoutEmptyData;

  @NonNull
  public final LinearLayout skeletonContainer;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  private FragmentItemFavoriteBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemFavoriteBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_empty_data;
      // Looked up as a plain View because only its presence is checked here; the typed binding
      // comes from the next step.
      View layoutEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyData == null) {
        break missingId;
      }
      // This bind runs before the remaining lookups, so any failure inside the nested section
      // surfaces before skeleton_container or smartRefreshRecyclerView are checked.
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

      // The wrapper binding, not the raw layout_empty_data view, is stored. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentItemFavoriteBinding((ConstraintLayout) rootView,
          binding_layoutEmptyData, skeletonContainer, smartRefreshRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

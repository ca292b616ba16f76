/*
 * Binds the fragment_home_aitools layout, whose root is itself a SmartRefreshLayout wrapping an
 * EmptyStateView, a skeleton shimmer view and a SmartRefreshRecyclerView. bind finds those three
 * children by ID and reuses the root for the refreshLayout field, so getRoot and refreshLayout
 * return the same object.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView;

public final class FragmentHomeAitoolsBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final EmptyStateView layoutError;

  /**
   * Same object as rootView; no separate lookup fills it.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final BaseSkeletonShimmerView shimmerContainer;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  private FragmentHomeAitoolsBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull EmptyStateView layoutError, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull BaseSkeletonShimmerView shimmerContainer,
      @NonNull SmartRefreshRecyclerView smartRefreshRecyclerView) {
    this.rootView = rootView;
    this.layoutError = layoutError;
    this.refreshLayout = refreshLayout;
    this.shimmerContainer = shimmerContainer;
    this.smartRefreshRecyclerView = smartRefreshRecyclerView;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeAitoolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeAitoolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the return value is the SmartRefreshLayout root; a true
    // attachToParent then adds it with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_aitools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeAitoolsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.layout_error;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      // The root itself serves as the refresh layout, so nothing can be missing at this step and
      // id is not updated; if the root is not a SmartRefreshLayout, this cast throws
      // ClassCastException after layout_error has already been found.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.shimmerContainer;
      BaseSkeletonShimmerView shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      id = R.id.smartRefreshRecyclerView;
      SmartRefreshRecyclerView smartRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshRecyclerView == null) {
        break missingId;
      }

      return new FragmentHomeAitoolsBinding((SmartRefreshLayout) rootView, layoutError, refreshLayout,
          shimmerContainer, smartRefreshRecyclerView);
    }
    // id names the lookup that failed, which is layout_error, shimmerContainer or
    // smartRefreshRecyclerView, and never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

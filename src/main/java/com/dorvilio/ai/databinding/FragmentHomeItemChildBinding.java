/*
 * Gives typed access to the views of the fragment_home_item_child layout, so callers skip their
 * own findViewById calls. Either inflate overload builds the view tree from that layout and hands
 * it to bind. bind can also wrap a tree inflated elsewhere. It finds the three required children
 * by id, and a binding is created only when all three exist, so its fields are set once and are
 * never null afterwards.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView;

/**
 * The main purpose of this class is to bind views
 **/
public final class FragmentHomeItemChildBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final BaseSkeletonShimmerView skeletonShimmerView;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  /**
   * Private so that instances come only from bind, after every view has been checked.
   */
  private FragmentHomeItemChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateView layoutError, @NonNull BaseSkeletonShimmerView skeletonShimmerView,
      @NonNull SmartRefreshRecyclerView smartRefreshRecyclerView) {
    this.rootView = rootView;
    this.layoutError = layoutError;
    this.skeletonShimmerView = skeletonShimmerView;
    this.smartRefreshRecyclerView = smartRefreshRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeItemChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeItemChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; a given parent only supplies layout params, and the manual attach
    // below keeps the returned root the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.fragment_home_item_child, parent, false);
    // Passing true needs a non-null parent, because the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeItemChildBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.layoutError;
      // Lookups run in field order and stop at the first miss; for example, if layoutError is
      // found but skeletonShimmerView is not, id still holds R.id.skeletonShimmerView and that
      // name is reported.
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.skeletonShimmerView;
      BaseSkeletonShimmerView skeletonShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonShimmerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshRecyclerView;
      SmartRefreshRecyclerView smartRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshRecyclerView == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException instead of the missing-view error.
      return new FragmentHomeItemChildBinding((ConstraintLayout) rootView, layoutError,
          skeletonShimmerView, smartRefreshRecyclerView);
    }
    // Reached only through a break; turns the recorded id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_history_story layout, which holds a FrameLayout page-status view and a
 * SmartRefreshRecyclerView under a ConstraintLayout root. inflate hands the inflated tree to bind,
 * which looks up both children by ID in that order and fails on the first one absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView;

public final class FragmentHistoryStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout pageStatusView;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  private FragmentHistoryStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout pageStatusView,
      @NonNull SmartRefreshRecyclerView smartRefreshRecyclerView) {
    this.rootView = rootView;
    this.pageStatusView = pageStatusView;
    this.smartRefreshRecyclerView = smartRefreshRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here; when attachToParent is true, addView
    // adds the root afterwards, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryStoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // With two lookups, the reported ID is page_status_view whenever the status view is absent,
    // whatever the state of the list, and smartRefreshRecyclerView only when the status view
    // exists but the list does not.
    missingId: {
      id = R.id.page_status_view;
      FrameLayout pageStatusView = ViewBindings.findChildViewById(rootView, id);
      if (pageStatusView == null) {
        break missingId;
      }

      id = R.id.smartRefreshRecyclerView;
      SmartRefreshRecyclerView smartRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshRecyclerView == null) {
        break missingId;
      }

      // Only this path builds an instance, and the root must be a ConstraintLayout for the cast to
      // succeed.
      return new FragmentHistoryStoryBinding((ConstraintLayout) rootView, pageStatusView,
          smartRefreshRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

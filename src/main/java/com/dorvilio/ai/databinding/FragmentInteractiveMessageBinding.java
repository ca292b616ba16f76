/*
 * Binds the fragment_interactive_message layout, whose ConstraintLayout root holds an
 * EmptyStateView and a SmartRefreshRecyclerView, into an object with one field for each. inflate
 * builds the view tree and hands it to bind. bind resolves emptyView and then
 * smartRefreshRecyclerView, and builds the object only when both exist; otherwise it throws with
 * the missing id's name.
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
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView;

public final class FragmentInteractiveMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateView emptyView;

  @NonNull
  public final SmartRefreshRecyclerView smartRefreshRecyclerView;

  private FragmentInteractiveMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateView emptyView,
      @NonNull SmartRefreshRecyclerView smartRefreshRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.smartRefreshRecyclerView = smartRefreshRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInteractiveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInteractiveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root as the returned view; any attaching is done by addView next, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_interactive_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInteractiveMessageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the first missing view can be reported by name.
    int id;
    // emptyView is checked first, so when both views are missing the exception names emptyView.
    missingId: {
      id = R.id.emptyView;
      EmptyStateView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.smartRefreshRecyclerView;
      SmartRefreshRecyclerView smartRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshRecyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups pass; any other root type
      // throws ClassCastException here.
      return new FragmentInteractiveMessageBinding((ConstraintLayout) rootView, emptyView,
          smartRefreshRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_history layout, a ConstraintLayout root holding a tab layout, a ViewPager2
 * and an included empty-data section. Both inflate overloads lead into bind, which finds the three
 * children by ID and wraps the included section in its own LayoutCustomEmptyDataBinding before it
 * builds the instance.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dorvilio.ai.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included empty-data layout rather than the raw View found by
   * ID.
   */
  @NonNull
  public final LayoutCustomEmptyDataBinding layoutEmptyData;

  @NonNull
  public final TabLayout tabLayoutHistory;

  @NonNull
  public final ViewPager2 viewPager2Menu;

  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomEmptyDataBinding layoutEmptyData,
      @NonNull TabLayout tabLayoutHistory, @NonNull ViewPager2 viewPager2Menu) {
    this.rootView = rootView;
    this.layoutEmptyData = layoutEmptyData;
    this.tabLayoutHistory = tabLayoutHistory;
    this.viewPager2Menu = viewPager2Menu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView below does the attaching, so the returned root is
    // the layout's own ConstraintLayout, and parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.layout_empty_data;
      View layoutEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyData == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included view is found, before tabLayout_history and
      // viewPager2_menu are checked, so anything it throws comes ahead of this method's own
      // missing-view error.
      LayoutCustomEmptyDataBinding binding_layoutEmptyData = LayoutCustomEmptyDataBinding.bind(layoutEmptyData);

      id = R.id.tabLayout_history;
      TabLayout tabLayoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutHistory == null) {
        break missingId;
      }

      id = R.id.viewPager2_menu;
      ViewPager2 viewPager2Menu = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Menu == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((ConstraintLayout) rootView, binding_layoutEmptyData,
          tabLayoutHistory, viewPager2Menu);
    }
    // id still holds the ID whose lookup returned null, such as R.id.viewPager2_menu when only the
    // pager is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

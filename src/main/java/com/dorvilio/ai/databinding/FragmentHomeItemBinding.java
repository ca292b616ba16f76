/*
 * Binds the fragment_home_item layout, a ConstraintLayout root with a tab-bar container, an
 * EmptyStateView, a TabLayout, a ViewPager2 and a ViewPager2Container. inflate always ends in
 * bind, which finds the five children by ID in a fixed order and throws naming the first one
 * absent, so a built instance has every field set.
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
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.widget.ViewPager2Container;

public final class FragmentHomeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintlayoutTabLayout;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ViewPager2Container viewPagerContainer;

  /**
   * Private, so the only instances are the ones bind builds after every lookup succeeds.
   */
  private FragmentHomeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintlayoutTabLayout, @NonNull EmptyStateView layoutError,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull ViewPager2Container viewPagerContainer) {
    this.rootView = rootView;
    this.constraintlayoutTabLayout = constraintlayoutTabLayout;
    this.layoutError = layoutError;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; addView below does the
    // attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // id is set again before each lookup, so on a break it names the view that failed; if only
    // view_pager_container is absent, for example, four lookups pass and its name is reported.
    missingId: {
      id = R.id.constraintlayout_tab_layout;
      ConstraintLayout constraintlayoutTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintlayoutTabLayout == null) {
        break missingId;
      }

      // This layout's error view is found by the ID layoutError, which is a separate resource from
      // the layout_error ID that the aitools binding looks up.
      id = R.id.layoutError;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      ViewPager2Container viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // All five children are present here, and the root is cast last, so a root that is not a
      // ConstraintLayout throws ClassCastException only after the lookups pass.
      return new FragmentHomeItemBinding((ConstraintLayout) rootView, constraintlayoutTabLayout,
          layoutError, tabLayout, viewPager, viewPagerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, final access to the fragment_business layout: a TabLayout, a ViewPager2, and an
 * included empty-data sub-layout held as its own binding. inflate builds the tree and defers to
 * bind. bind finds the three children in a fixed order and throws a NullPointerException naming
 * the first missing id.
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

public final class FragmentBusinessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included sub-layout, not the raw view.
   */
  @NonNull
  public final LayoutCustomEmptyDataBinding layoutEmptyData;

  @NonNull
  public final TabLayout tabLayoutHistory;

  @NonNull
  public final ViewPager2 viewPager2Menu;

  @NonNull
  public static FragmentBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; a null parent is valid unless attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentBusinessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomEmptyDataBinding layoutEmptyData, @NonNull TabLayout tabLayoutHistory,
      @NonNull ViewPager2 viewPager2Menu) {
    this.rootView = rootView;
    this.layoutEmptyData = layoutEmptyData;
    this.tabLayoutHistory = tabLayoutHistory;
    this.viewPager2Menu = viewPager2Menu;
  }

  @NonNull
  public static FragmentBusinessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML id layout_empty_data maps to the camel-case field layoutEmptyData, so the resource
      // id and the field name differ.
      id = R.id.layout_empty_data;
      View layoutEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyData == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, and before the tab and pager lookups.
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

      // Casting assumes the root is a ConstraintLayout; another root type throws
      // ClassCastException.
      return new FragmentBusinessBinding((ConstraintLayout) rootView, binding_layoutEmptyData,
          tabLayoutHistory, viewPager2Menu);
    }
    // id still holds the failing lookup's id, so a missing viewPager2_menu yields a message ending
    // in a package:id/viewPager2_menu name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

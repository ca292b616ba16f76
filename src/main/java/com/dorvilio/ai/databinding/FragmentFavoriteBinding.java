/*
 * Binds the favourites screen: a TabLayout, a ViewPager2 and an included empty-data layout under a
 * ConstraintLayout root. The included layout is exposed as its own LayoutCustomEmptyDataBinding,
 * built by passing the found view to that class's bind, not as a plain view field. The inflate
 * overloads end in bind, which stops at the first missing id and reports its resource name.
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

public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding object, not a View; its root and children are reached through its own
   * members.
   */
  @NonNull
  public final LayoutCustomEmptyDataBinding layoutEmptyData;

  @NonNull
  public final TabLayout tabLayoutFavorite;

  @NonNull
  public final ViewPager2 viewPager2Menu;

  private FragmentFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutCustomEmptyDataBinding layoutEmptyData,
      @NonNull TabLayout tabLayoutFavorite, @NonNull ViewPager2 viewPager2Menu) {
    this.rootView = rootView;
    this.layoutEmptyData = layoutEmptyData;
    this.tabLayoutFavorite = tabLayoutFavorite;
    this.viewPager2Menu = viewPager2Menu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.layout_empty_data;
      // Found as a plain View because only its presence is checked here; the typed wrapping
      // happens on the next step.
      View layoutEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyData == null) {
        break missingId;
      }
      // Runs before the tab and pager lookups, so any failure inside the nested bind shows up
      // before those two are checked.
      LayoutCustomEmptyDataBinding binding_layoutEmptyData = LayoutCustomEmptyDataBinding.bind(layoutEmptyData);

      id = R.id.tabLayout_favorite;
      TabLayout tabLayoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutFavorite == null) {
        break missingId;
      }

      id = R.id.viewPager2_menu;
      ViewPager2 viewPager2Menu = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Menu == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentFavoriteBinding((ConstraintLayout) rootView, binding_layoutEmptyData,
          tabLayoutFavorite, viewPager2Menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a typed handle on the views of the activity_template_list layout: inflate creates the
 * view tree, and bind looks up each required child by id and stores it in a public final field.
 * The lookups run in a fixed order inside one labeled block. The first missing view stops the
 * search and causes a NullPointerException that names its resource. The root must itself be a
 * CoordinatorLayout, because it is cast rather than looked up.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.widget.ViewPager2Container;

public final class ActivityTemplateListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as the public field main.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout frameLayoutAd;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final TabLayout tabLayoutMenu;

  /**
   * Holds a nested binding for an included layout rather than a plain view, so its children are
   * reached through this object.
   */
  @NonNull
  public final LayoutTitleBinding title;

  @NonNull
  public final ViewPager2 viewPager2Menu;

  @NonNull
  public final ViewPager2Container viewPagerContainer;

  private ActivityTemplateListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout frameLayoutAd,
      @NonNull EmptyStateView layoutError, @NonNull CoordinatorLayout main,
      @NonNull TabLayout tabLayoutMenu, @NonNull LayoutTitleBinding title,
      @NonNull ViewPager2 viewPager2Menu, @NonNull ViewPager2Container viewPagerContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.frameLayoutAd = frameLayoutAd;
    this.layoutError = layoutError;
    this.main = main;
    this.tabLayoutMenu = tabLayoutMenu;
    this.title = title;
    this.viewPager2Menu = viewPager2Menu;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned tree is left unattached and its root layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attaching is always
    // false here and done by hand below. Calling with attachToParent true and a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateListBinding bind(@NonNull View rootView) {
    // The id being looked up is written before each lookup, so when a break leaves the block this
    // variable still names the view that failed.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.frameLayout_ad;
      FrameLayout frameLayoutAd = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutAd == null) {
        break missingId;
      }

      id = R.id.layoutError;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      // No lookup is done here, because the root view is the main layout; a root of any other type
      // fails this cast with ClassCastException.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.tabLayout_menu;
      TabLayout tabLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMenu == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The included layout's root is found first, and then its own children are bound by the
      // nested class.
      LayoutTitleBinding binding_title = LayoutTitleBinding.bind(title);

      id = R.id.viewPager2_menu;
      ViewPager2 viewPager2Menu = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Menu == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      ViewPager2Container viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      return new ActivityTemplateListBinding((CoordinatorLayout) rootView, appBarLayout,
          frameLayoutAd, layoutError, main, tabLayoutMenu, binding_title, viewPager2Menu,
          viewPagerContainer);
    }
    // For example, if tabLayout_menu and title are both absent, the loop breaks at tabLayout_menu
    // first, so only that name appears in the message after "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

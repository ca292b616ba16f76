/*
 * Binds the activity_main layout, whose root is a CoordinatorLayout, to the root and thirteen
 * typed child views. inflate builds the tree and passes it to bind, which looks up each required
 * child by id in a fixed order and constructs the binding only if all of them are present. The
 * first absent id stops the lookup and is reported by its resource name in a NullPointerException.
 * All fields are final and are set once in the private constructor.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.dorvilio.ai.R;
import com.dorvilio.ai.widget.ViewPager2Container;
import com.youth.banner.Banner;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RecyclerView bottomSheetMenu;

  @NonNull
  public final ConstraintLayout constraintLayoutSubscribe;

  @NonNull
  public final AppCompatImageView imgBannerBg;

  @NonNull
  public final ShapeableImageView imgShowUser;

  @NonNull
  public final AppCompatImageView imgSubscribeType;

  @NonNull
  public final ShapeableImageView imgUser;

  @NonNull
  public final TabLayout tabLayoutMenu;

  @NonNull
  public final AppCompatTextView textIntegralCount;

  @NonNull
  public final AppCompatImageView toggleButton;

  @NonNull
  public final ViewPager2 viewPager2Menu;

  @NonNull
  public final ViewPager2Container viewPagerContainer;

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of false still reaches the inflater as false, so parent only supplies
    // layout parameters. With true, the view is added exactly once by addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner,
      @NonNull RecyclerView bottomSheetMenu, @NonNull ConstraintLayout constraintLayoutSubscribe,
      @NonNull AppCompatImageView imgBannerBg, @NonNull ShapeableImageView imgShowUser,
      @NonNull AppCompatImageView imgSubscribeType, @NonNull ShapeableImageView imgUser,
      @NonNull TabLayout tabLayoutMenu, @NonNull AppCompatTextView textIntegralCount,
      @NonNull AppCompatImageView toggleButton, @NonNull ViewPager2 viewPager2Menu,
      @NonNull ViewPager2Container viewPagerContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.bottomSheetMenu = bottomSheetMenu;
    this.constraintLayoutSubscribe = constraintLayoutSubscribe;
    this.imgBannerBg = imgBannerBg;
    this.imgShowUser = imgShowUser;
    this.imgSubscribeType = imgSubscribeType;
    this.imgUser = imgUser;
    this.tabLayoutMenu = tabLayoutMenu;
    this.textIntegralCount = textIntegralCount;
    this.toggleButton = toggleButton;
    this.viewPager2Menu = viewPager2Menu;
    this.viewPagerContainer = viewPagerContainer;
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so after any break the error below names that view.
    // No view after the first missing one is searched.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById is generic, so each result is cast to the declared type on assignment. A
      // view with the right id but another class throws ClassCastException instead of reaching the
      // null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottomSheetMenu;
      RecyclerView bottomSheetMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMenu == null) {
        break missingId;
      }

      // Resource ids here mix underscores with camelCase while every field name is camelCase.
      // Searching the layout for a field name will therefore not always find its id.
      id = R.id.constraintLayout_subscribe;
      ConstraintLayout constraintLayoutSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSubscribe == null) {
        break missingId;
      }

      id = R.id.img_banner_bg;
      AppCompatImageView imgBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBannerBg == null) {
        break missingId;
      }

      id = R.id.imgShowUser;
      ShapeableImageView imgShowUser = ViewBindings.findChildViewById(rootView, id);
      if (imgShowUser == null) {
        break missingId;
      }

      id = R.id.img_subscribe_type;
      AppCompatImageView imgSubscribeType = ViewBindings.findChildViewById(rootView, id);
      if (imgSubscribeType == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ShapeableImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.tabLayout_menu;
      TabLayout tabLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMenu == null) {
        break missingId;
      }

      id = R.id.text_integral_count;
      AppCompatTextView textIntegralCount = ViewBindings.findChildViewById(rootView, id);
      if (textIntegralCount == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      AppCompatImageView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.viewPager2_menu;
      ViewPager2 viewPager2Menu = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Menu == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      // The view with this id must be a ViewPager2Container or a subclass, otherwise the
      // assignment throws ClassCastException.
      ViewPager2Container viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all thirteen lookups succeed. A wrong
      // root type therefore surfaces here as ClassCastException, while a missing child surfaces as
      // the exception below.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appBarLayout, banner,
          bottomSheetMenu, constraintLayoutSubscribe, imgBannerBg, imgShowUser, imgSubscribeType,
          imgUser, tabLayoutMenu, textIntegralCount, toggleButton, viewPager2Menu,
          viewPagerContainer);
    }
    // Worked case: if banner is absent, id still holds R.id.banner, getResourceName returns its
    // package:type/entry name, and that string is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects final, typed references to the twelve child views of the fragment_content_play layout,
 * from the ad and guide-mask frames to the header icons, title, skeleton view and ViewPager2.
 * Either inflate overload creates the tree and forwards it to bind. bind resolves each child once
 * by id in alphabetical order of the ids. It stops at the first one absent, throwing a
 * NullPointerException with that id's resource name, so an instance exists only when every child
 * was found.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;

/**
 * No view is looked up again after construction; callers keep one instance per inflated tree and
 * read its fields directly.
 */
public final class FragmentContentPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutAd;

  @NonNull
  public final FrameLayout guideMaskContainer;

  /**
   * A nested ConstraintLayout inside the root, distinct from rootView although both share the
   * type.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgMenu;

  @NonNull
  public final AppCompatImageView imgRetry;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final LottieAnimationView lottieGuide;

  /**
   * The field keeps the spelling of its XML id, skeletion_view, which view binding converts to
   * camel case.
   */
  @NonNull
  public final BaseSkeletonShimmerView skeletionView;

  @NonNull
  public final TextView textSwitch;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public static FragmentContentPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_content_play, parent, false);
    if (attachToParent) {
      // Adding precedes bind, so a bind failure leaves the root already attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentContentPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayoutAd, @NonNull FrameLayout guideMaskContainer,
      @NonNull ConstraintLayout headerContainer, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgMenu, @NonNull AppCompatImageView imgRetry,
      @NonNull AppCompatImageView imgShare, @NonNull LottieAnimationView lottieGuide,
      @NonNull BaseSkeletonShimmerView skeletionView, @NonNull TextView textSwitch,
      @NonNull AppCompatTextView tvTitle, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.frameLayoutAd = frameLayoutAd;
    this.guideMaskContainer = guideMaskContainer;
    this.headerContainer = headerContainer;
    this.imgClose = imgClose;
    this.imgMenu = imgMenu;
    this.imgRetry = imgRetry;
    this.imgShare = imgShare;
    this.lottieGuide = lottieGuide;
    this.skeletionView = skeletionView;
    this.textSwitch = textSwitch;
    this.tvTitle = tvTitle;
    this.viewPager2 = viewPager2;
  }

  @NonNull
  public static FragmentContentPlayBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for every failed lookup; only the final return leaves bind
    // normally.
    missingId: {
      // The XML id frameLayout_ad becomes field frameLayoutAd.
      id = R.id.frameLayout_ad;
      FrameLayout frameLayoutAd = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutAd == null) {
        break missingId;
      }

      id = R.id.guide_mask_container;
      FrameLayout guideMaskContainer = ViewBindings.findChildViewById(rootView, id);
      if (guideMaskContainer == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_menu;
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.img_retry;
      AppCompatImageView imgRetry = ViewBindings.findChildViewById(rootView, id);
      if (imgRetry == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.lottie_guide;
      LottieAnimationView lottieGuide = ViewBindings.findChildViewById(rootView, id);
      if (lottieGuide == null) {
        break missingId;
      }

      // Checked after lottie_guide and before text_switch; if both img_menu and tv_title are
      // missing, img_menu is the one reported, since it comes first.
      id = R.id.skeletion_view;
      BaseSkeletonShimmerView skeletionView = ViewBindings.findChildViewById(rootView, id);
      if (skeletionView == null) {
        break missingId;
      }

      id = R.id.text_switch;
      TextView textSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textSwitch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentContentPlayBinding((ConstraintLayout) rootView, frameLayoutAd,
          guideMaskContainer, headerContainer, imgClose, imgMenu, imgRetry, imgShare, lottieGuide,
          skeletionView, textSwitch, tvTitle, viewPager2);
    }
    // Converts the numeric id kept from the failing lookup into a package:id/name string for the
    // error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

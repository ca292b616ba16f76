/*
 * Binds fragment_agent_content_play, exposing twelve child views of a ConstraintLayout root, among
 * them a ViewPager2, a Lottie animation view and a BaseSkeletonShimmerView. inflate builds the
 * tree and hands it to bind, which looks up each child by id in declaration order and constructs
 * the binding only when all twelve are found. On the first failed lookup, bind stops and throws a
 * NullPointerException carrying that id's resource name, so the exception names one missing view
 * even if several are absent. The binding keeps no state beyond these references.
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

public final class FragmentAgentContentPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutAd;

  @NonNull
  public final FrameLayout guideMaskContainer;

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
   * Typed as BaseSkeletonShimmerView, so the view under skeletion_view in the layout must be that
   * class or a subclass of it.
   */
  @NonNull
  public final BaseSkeletonShimmerView skeletionView;

  /**
   * Declared as a plain TextView rather than an AppCompatTextView, so any TextView subclass under
   * text_switch satisfies the lookup.
   */
  @NonNull
  public final TextView textSwitch;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Private; bind is the only caller, and it passes references it has already checked for null.
   */
  private FragmentAgentContentPlayBinding(@NonNull ConstraintLayout rootView,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgentContentPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAgentContentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root without the root being attached. The attach, when
    // requested, happens in the addView call below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_agent_content_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws after the root has already been added to parent, so the
    // root stays attached.
    return bind(root);
  }

  @NonNull
  public static FragmentAgentContentPlayBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block with its id for the error message.
    int id;
    missingId: {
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
      // A view with this id that is not a LottieAnimationView throws a ClassCastException at this
      // assignment instead of failing the null check.
      LottieAnimationView lottieGuide = ViewBindings.findChildViewById(rootView, id);
      if (lottieGuide == null) {
        break missingId;
      }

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
      // Checked last, so it is named in the message only when the other eleven views were all
      // found.
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, matching getRoot; any other root class throws
      // a ClassCastException here.
      return new FragmentAgentContentPlayBinding((ConstraintLayout) rootView, frameLayoutAd,
          guideMaskContainer, headerContainer, imgClose, imgMenu, imgRetry, imgShare, lottieGuide,
          skeletionView, textSwitch, tvTitle, viewPager2);
    }
    // getResourceName gives the full resource name of the missing id, including its package, type
    // and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

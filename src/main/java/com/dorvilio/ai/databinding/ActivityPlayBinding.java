package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
import com.dorvilio.ai.view.EmptyStateView;
import com.dorvilio.ai.view.LoadingVideoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for activity_play, the layout of the feed player and the template player: a vertical
 * pager inside a refresh layout under a header with close, download and share buttons.
 */
public final class ActivityPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout guideMaskContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgPlayPause;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final LoadingVideoView loading;

  @NonNull
  public final LottieAnimationView lottieGuide;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityPlayBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout guideMaskContainer, @NonNull ConstraintLayout headerContainer, @NonNull AppCompatImageView imgClose, @NonNull AppCompatImageView imgDownload, @NonNull AppCompatImageView imgPlayPause, @NonNull AppCompatImageView imgShare, @NonNull EmptyStateView layoutError, @NonNull LoadingVideoView loading, @NonNull LottieAnimationView lottieGuide, @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatTextView tvTitle, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.guideMaskContainer = guideMaskContainer;
    this.headerContainer = headerContainer;
    this.imgClose = imgClose;
    this.imgDownload = imgDownload;
    this.imgPlayPause = imgPlayPause;
    this.imgShare = imgShare;
    this.layoutError = layoutError;
    this.loading = loading;
    this.lottieGuide = lottieGuide;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.img_download;
      AppCompatImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.img_play_pause;
      AppCompatImageView imgPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayPause == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.layout_error;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingVideoView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lottie_guide;
      LottieAnimationView lottieGuide = ViewBindings.findChildViewById(rootView, id);
      if (lottieGuide == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      return new ActivityPlayBinding((ConstraintLayout) rootView, guideMaskContainer, headerContainer, imgClose, imgDownload, imgPlayPause, imgShare, layoutError, loading, lottieGuide, refreshLayout, tvTitle, viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

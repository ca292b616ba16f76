/*
 * Gives typed access to the child views of the item_mine_history_generation layout through final
 * fields. The static inflate overloads create the view tree and pass its root to bind. bind finds
 * each child by id and hands them to the private constructor. A missing child aborts with an
 * exception, so a returned instance always has every field set.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.LoadingVideoView;
import com.dorvilio.ai.view.OvalImageView;

public final class ItemMineHistoryGenerationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Group are ConstraintLayout helpers rather than drawn content, but they carry ids
   * in the layout and are looked up like any other child.
   */
  @NonNull
  public final Barrier barrierToast;

  @NonNull
  public final OvalImageView bgToast;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final View coverDarkLayer;

  /**
   * Visibility set on this Group is applied by ConstraintLayout to the views it references, which
   * are listed in the layout rather than here.
   */
  @NonNull
  public final Group groupCover;

  @NonNull
  public final AppCompatImageView imgVideo;

  @NonNull
  public final AppCompatImageView imgVideoBg;

  @NonNull
  public final AppCompatImageView ivFailed;

  @NonNull
  public final LoadingVideoView loadingVideo;

  @NonNull
  public final View noUrlLayer;

  @NonNull
  public final BaseSkeletonShimmerView skeletonView;

  @NonNull
  public final AppCompatTextView tvLoading;

  /**
   * Private so only bind can create instances, after checking that each argument is non-null; it
   * only stores references.
   */
  private ItemMineHistoryGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierToast, @NonNull OvalImageView bgToast,
      @NonNull CornerImageView cornerImageView, @NonNull View coverDarkLayer,
      @NonNull Group groupCover, @NonNull AppCompatImageView imgVideo,
      @NonNull AppCompatImageView imgVideoBg, @NonNull AppCompatImageView ivFailed,
      @NonNull LoadingVideoView loadingVideo, @NonNull View noUrlLayer,
      @NonNull BaseSkeletonShimmerView skeletonView, @NonNull AppCompatTextView tvLoading) {
    this.rootView = rootView;
    this.barrierToast = barrierToast;
    this.bgToast = bgToast;
    this.cornerImageView = cornerImageView;
    this.coverDarkLayer = coverDarkLayer;
    this.groupCover = groupCover;
    this.imgVideo = imgVideo;
    this.imgVideoBg = imgVideoBg;
    this.ivFailed = ivFailed;
    this.loadingVideo = loadingVideo;
    this.noUrlLayer = noUrlLayer;
    this.skeletonView = skeletonView;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineHistoryGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no LayoutParams from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineHistoryGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that inflate returns the item root, which bind searches, rather
    // than the parent; attaching happens through addView below.
    View root = inflater.inflate(R.layout.item_mine_history_generation, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineHistoryGenerationBinding bind(@NonNull View rootView) {
    // Declared outside the block so it keeps the failed id for the message after a break.
    int id;
    // The lookups run in a fixed order and stop at the first null; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.barrier_toast;
      Barrier barrierToast = ViewBindings.findChildViewById(rootView, id);
      if (barrierToast == null) {
        break missingId;
      }

      id = R.id.bg_toast;
      OvalImageView bgToast = ViewBindings.findChildViewById(rootView, id);
      if (bgToast == null) {
        break missingId;
      }

      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.cover_dark_layer;
      View coverDarkLayer = ViewBindings.findChildViewById(rootView, id);
      if (coverDarkLayer == null) {
        break missingId;
      }

      id = R.id.group_cover;
      Group groupCover = ViewBindings.findChildViewById(rootView, id);
      if (groupCover == null) {
        break missingId;
      }

      // Bound here as AppCompatImageView, while the same id is a SimpleDraweeView in
      // ItemMineHistoryBinding. A view of another class under this id would throw
      // ClassCastException at this assignment.
      id = R.id.img_video;
      AppCompatImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.img_video_bg;
      AppCompatImageView imgVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoBg == null) {
        break missingId;
      }

      id = R.id.iv_failed;
      AppCompatImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.loading_video;
      LoadingVideoView loadingVideo = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideo == null) {
        break missingId;
      }

      id = R.id.no_url_layer;
      View noUrlLayer = ViewBindings.findChildViewById(rootView, id);
      if (noUrlLayer == null) {
        break missingId;
      }

      id = R.id.skeleton_view;
      BaseSkeletonShimmerView skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      AppCompatTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // Requires the layout root itself to be a ConstraintLayout; any other root class fails with
      // ClassCastException here.
      return new ItemMineHistoryGenerationBinding((ConstraintLayout) rootView, barrierToast,
          bgToast, cornerImageView, coverDarkLayer, groupCover, imgVideo, imgVideoBg, ivFailed,
          loadingVideo, noUrlLayer, skeletonView, tvLoading);
    }
    // For example, if barrier_toast and bg_toast are found but corner_image_view is not, id still
    // holds R.id.corner_image_view, and its resource name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

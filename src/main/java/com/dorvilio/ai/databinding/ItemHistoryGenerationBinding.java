/*
 * Binds the item_history_generation layout to typed fields so callers can reach its views without
 * looking them up by id. Either inflate overload builds the view tree from the layout resource,
 * can attach it to a parent, and passes the root to bind. bind finds twelve child views by id and
 * hands them, with the root, to the private constructor. The root is read through getRoot and the
 * children through public final fields that are set once. If any child is absent, binding stops
 * with a NullPointerException naming that id, so the layout and the field list must match.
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
import com.dorvilio.ai.view.LoadingVideoView;
import com.dorvilio.ai.view.OvalImageView;

public final class ItemHistoryGenerationBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which declares the ConstraintLayout type rather than the
   * interface's plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierToast;

  @NonNull
  public final OvalImageView bgToast;

  @NonNull
  public final View coverDarkLayer;

  @NonNull
  public final Group groupCover;

  @NonNull
  public final AppCompatImageView iconSpeedUp;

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
   * Private, so instances come only from bind, which has already checked that every argument was
   * found in the view tree.
   */
  private ItemHistoryGenerationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierToast, @NonNull OvalImageView bgToast, @NonNull View coverDarkLayer,
      @NonNull Group groupCover, @NonNull AppCompatImageView iconSpeedUp,
      @NonNull AppCompatImageView imgVideo, @NonNull AppCompatImageView imgVideoBg,
      @NonNull AppCompatImageView ivFailed, @NonNull LoadingVideoView loadingVideo,
      @NonNull View noUrlLayer, @NonNull BaseSkeletonShimmerView skeletonView,
      @NonNull AppCompatTextView tvLoading) {
    this.rootView = rootView;
    this.barrierToast = barrierToast;
    this.bgToast = bgToast;
    this.coverDarkLayer = coverDarkLayer;
    this.groupCover = groupCover;
    this.iconSpeedUp = iconSpeedUp;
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
  public static ItemHistoryGenerationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and its layout_ attributes get no parent to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryGenerationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // the root from it, while attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_history_generation, parent, false);
    // A true attachToParent needs a non-null parent; the binding is built from the same root
    // whether or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryGenerationBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id, which is then reported.
    int id;
    // Labeled block: each failed lookup breaks to the code after it, and only full success returns
    // from inside.
    missingId: {
      // id is assigned before each search so that, after a break, it always holds the id of the
      // view that failed.
      id = R.id.barrier_toast;
      // Returns null when no view below rootView has this id; the result is typed by the variable,
      // so a view of another class throws ClassCastException before the null check.
      Barrier barrierToast = ViewBindings.findChildViewById(rootView, id);
      if (barrierToast == null) {
        break missingId;
      }

      id = R.id.bg_toast;
      OvalImageView bgToast = ViewBindings.findChildViewById(rootView, id);
      if (bgToast == null) {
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

      id = R.id.icon_speed_up;
      AppCompatImageView iconSpeedUp = ViewBindings.findChildViewById(rootView, id);
      if (iconSpeedUp == null) {
        break missingId;
      }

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

      // Reached only after all twelve lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ItemHistoryGenerationBinding((ConstraintLayout) rootView, barrierToast, bgToast,
          coverDarkLayer, groupCover, iconSpeedUp, imgVideo, imgVideoBg, ivFailed, loadingVideo,
          noUrlLayer, skeletonView, tvLoading);
    }
    // Reached only through a break; for a missing tv_loading, id still holds R.id.tv_loading and
    // the message ends with its full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the five views of the item_mine_history_video layout. Both inflate
 * overloads build the view tree and pass it to bind, which looks up corner_image_view, flag_video,
 * img_video, img_video_bg and skeleton_view in that order, then hands them with the root to the
 * private constructor. The first view not found stops the lookups and is named in a
 * NullPointerException, so a half-filled binding is never returned.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.CornerImageView;

public final class ItemMineHistoryVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final AppCompatImageView flagVideo;

  @NonNull
  public final AppCompatImageView imgVideo;

  @NonNull
  public final AppCompatImageView imgVideoBg;

  /**
   * Declared as the app's BaseSkeletonShimmerView, so the view under skeleton_view must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BaseSkeletonShimmerView skeletonView;

  private ItemMineHistoryVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CornerImageView cornerImageView, @NonNull AppCompatImageView flagVideo,
      @NonNull AppCompatImageView imgVideo, @NonNull AppCompatImageView imgVideoBg,
      @NonNull BaseSkeletonShimmerView skeletonView) {
    this.rootView = rootView;
    this.cornerImageView = cornerImageView;
    this.flagVideo = flagVideo;
    this.imgVideo = imgVideo;
    this.imgVideoBg = imgVideoBg;
    this.skeletonView = skeletonView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineHistoryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineHistoryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root; attaching, when
    // requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mine_history_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineHistoryVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.flag_video;
      AppCompatImageView flagVideo = ViewBindings.findChildViewById(rootView, id);
      if (flagVideo == null) {
        break missingId;
      }

      // Here img_video is expected to be an AppCompatImageView, while the story item binds the
      // same id name as a SimpleDraweeView; each binding searches only under its own root.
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

      id = R.id.skeleton_view;
      BaseSkeletonShimmerView skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast assumes the layout's top view is a
      // ConstraintLayout.
      return new ItemMineHistoryVideoBinding((ConstraintLayout) rootView, cornerImageView, flagVideo,
          imgVideo, imgVideoBg, skeletonView);
    }
    // For example "com.dorvilio.ai:id/skeleton_view" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

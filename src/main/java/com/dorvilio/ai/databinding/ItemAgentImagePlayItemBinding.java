/*
 * Wraps the item_agent_image_play_item layout, a ConstraintLayout, in a holder with one final
 * field per required child. It covers a watermark group with its icon and close area, a make-video
 * button with its label, a shimmer skeleton and a thumbnail. inflate builds the tree and hands it
 * to bind, which checks each child in a fixed order. A successful bind yields a fully populated
 * object; otherwise it throws before anything is constructed. layoutParent is the root itself, so
 * it and getRoot() point to one view.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;

public final class ItemAgentImagePlayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group switches the visibility of the views it references together, so the
   * watermark parts can be shown or hidden through this one field.
   */
  @NonNull
  public final Group groupWatermark;

  @NonNull
  public final AppCompatImageView icWatermark;

  @NonNull
  public final FrameLayout ivWatermarkClose;

  @NonNull
  public final LinearLayout layoutMakeVideo;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final BaseSkeletonShimmerView skeletonView;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView tvMakeVideo;

  @NonNull
  public static ItemAgentImagePlayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated without being attached. addView then runs only if attachToParent is true,
   * and in that case parent must not be null. The finished tree is then checked by bind.
   */
  @NonNull
  public static ItemAgentImagePlayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_agent_image_play_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemAgentImagePlayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupWatermark, @NonNull AppCompatImageView icWatermark,
      @NonNull FrameLayout ivWatermarkClose, @NonNull LinearLayout layoutMakeVideo,
      @NonNull ConstraintLayout layoutParent, @NonNull BaseSkeletonShimmerView skeletonView,
      @NonNull AppCompatImageView thumb, @NonNull AppCompatTextView tvMakeVideo) {
    this.rootView = rootView;
    this.groupWatermark = groupWatermark;
    this.icWatermark = icWatermark;
    this.ivWatermarkClose = ivWatermarkClose;
    this.layoutMakeVideo = layoutMakeVideo;
    this.layoutParent = layoutParent;
    this.skeletonView = skeletonView;
    this.thumb = thumb;
    this.tvMakeVideo = tvMakeVideo;
  }

  @NonNull
  public static ItemAgentImagePlayItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, then looks up the child and breaks on null. The first child not
    // found therefore stops the search, and later ids are never tried. For example, if
    // layout_make_video is absent, skeleton_view, thumb and tv_make_video are not looked up.
    missingId: {
      id = R.id.group_watermark;
      // The view found is cast to the declared field type by assignment, so a child with a
      // matching id but a different class raises ClassCastException here.
      Group groupWatermark = ViewBindings.findChildViewById(rootView, id);
      if (groupWatermark == null) {
        break missingId;
      }

      id = R.id.ic_watermark;
      AppCompatImageView icWatermark = ViewBindings.findChildViewById(rootView, id);
      if (icWatermark == null) {
        break missingId;
      }

      id = R.id.iv_watermark_close;
      FrameLayout ivWatermarkClose = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermarkClose == null) {
        break missingId;
      }

      id = R.id.layout_make_video;
      LinearLayout layoutMakeVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMakeVideo == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root view itself. id is not changed, so this
      // step cannot be the one an error message names.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.skeleton_view;
      BaseSkeletonShimmerView skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_make_video;
      AppCompatTextView tvMakeVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvMakeVideo == null) {
        break missingId;
      }

      return new ItemAgentImagePlayItemBinding((ConstraintLayout) rootView, groupWatermark, icWatermark,
          ivWatermarkClose, layoutMakeVideo, layoutParent, skeletonView, thumb, tvMakeVideo);
    }
    // Reached only when a lookup breaks out of the block. The message then carries the resource
    // name of the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_home_complate_group_item layout, whose root is a ScaleTouchLayout, to six typed
 * child fields. inflate creates the tree from the layout resource and can attach it to a parent,
 * then delegates to bind. bind looks up each child by id in a fixed order and builds the binding
 * only when all six are present. Otherwise it throws a NullPointerException that names the first
 * id not found.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.OvalImageView;
import com.dorvilio.ai.view.ScaleTouchLayout;

public final class ItemHomeComplateGroupItemBinding implements ViewBinding {
  /**
   * getRoot returns this as a ScaleTouchLayout, so callers can use that type's own methods without
   * a cast.
   */
  @NonNull
  private final ScaleTouchLayout rootView;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final OvalImageView ivCover;

  @NonNull
  public final AppCompatImageView ivTemplateVideo;

  @NonNull
  public final BaseSkeletonShimmerView skeletonView;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private ItemHomeComplateGroupItemBinding(@NonNull ScaleTouchLayout rootView,
      @NonNull CornerImageView cornerImageView, @NonNull Guideline guideLine,
      @NonNull OvalImageView ivCover, @NonNull AppCompatImageView ivTemplateVideo,
      @NonNull BaseSkeletonShimmerView skeletonView, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.cornerImageView = cornerImageView;
    this.guideLine = guideLine;
    this.ivCover = ivCover;
    this.ivTemplateVideo = ivTemplateVideo;
    this.skeletonView = skeletonView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ScaleTouchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeComplateGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the item is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeComplateGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens after inflation and only on
    // request.
    View root = inflater.inflate(R.layout.item_home_complate_group_item, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeComplateGroupItemBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several views are absent the error reports the
      // first one in this sequence.
      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      // A Guideline is required like the other views; leaving it out of the layout fails binding
      // even though it draws nothing.
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      OvalImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_template_video;
      AppCompatImageView ivTemplateVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateVideo == null) {
        break missingId;
      }

      id = R.id.skeleton_view;
      BaseSkeletonShimmerView skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ScaleTouchLayout.
      return new ItemHomeComplateGroupItemBinding((ScaleTouchLayout) rootView, cornerImageView,
          guideLine, ivCover, ivTemplateVideo, skeletonView, tvName);
    }
    // For example, if iv_cover is missing, corner_image_view and guideLine were found, id holds
    // R.id.iv_cover, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

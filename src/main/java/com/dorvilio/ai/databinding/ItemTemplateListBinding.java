/*
 * Binds the item_template_list layout to typed fields. inflate builds the view tree from that
 * resource and hands the root to bind, which looks up six required children by id and passes them
 * to the private constructor with the root. A binding exists only when every child is found and
 * the root is a ScaleTouchLayout; otherwise bind throws. After binding, callers read the views
 * straight from the fields with no further lookups.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.OvalImageView;
import com.dorvilio.ai.view.ScaleTouchLayout;

public final class ItemTemplateListBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same view bind received, already cast to
   * ScaleTouchLayout.
   */
  @NonNull
  private final ScaleTouchLayout rootView;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final OvalImageView imgVideo;

  @NonNull
  public final AppCompatImageView ivTemplateVideo;

  @NonNull
  public final BaseSkeletonShimmerView skeletionView;

  @NonNull
  public final AppCompatTextView tvTemplateUseCount;

  @NonNull
  public final AppCompatTextView tvUseTemplate;

  private ItemTemplateListBinding(@NonNull ScaleTouchLayout rootView,
      @NonNull CornerImageView cornerImageView, @NonNull OvalImageView imgVideo,
      @NonNull AppCompatImageView ivTemplateVideo, @NonNull BaseSkeletonShimmerView skeletionView,
      @NonNull AppCompatTextView tvTemplateUseCount, @NonNull AppCompatTextView tvUseTemplate) {
    this.rootView = rootView;
    this.cornerImageView = cornerImageView;
    this.imgVideo = imgVideo;
    this.ivTemplateVideo = ivTemplateVideo;
    this.skeletionView = skeletionView;
    this.tvTemplateUseCount = tvTemplateUseCount;
    this.tvUseTemplate = tvUseTemplate;
  }

  /**
   * Narrows the ViewBinding return type, so callers get ScaleTouchLayout without casting.
   */
  @Override
  @NonNull
  public ScaleTouchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false, so the root takes no layout params
    // from a parent and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true, the explicit addView
    // below does it and needs a non-null parent, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_template_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateListBinding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.corner_image_view;
      // The view's class comes from the assigned variable. A view of another class under this id
      // fails with ClassCastException here, not as a missing view.
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.img_video;
      OvalImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.iv_template_video;
      AppCompatImageView ivTemplateVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateVideo == null) {
        break missingId;
      }

      id = R.id.skeletion_view;
      BaseSkeletonShimmerView skeletionView = ViewBindings.findChildViewById(rootView, id);
      if (skeletionView == null) {
        break missingId;
      }

      id = R.id.tv_template_use_count;
      AppCompatTextView tvTemplateUseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateUseCount == null) {
        break missingId;
      }

      id = R.id.tv_use_template;
      AppCompatTextView tvUseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTemplate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScaleTouchLayout, even when all six
      // children were found.
      return new ItemTemplateListBinding((ScaleTouchLayout) rootView, cornerImageView, imgVideo,
          ivTemplateVideo, skeletionView, tvTemplateUseCount, tvUseTemplate);
    }
    // Only the first missing id in check order is named. getResourceName gives
    // "package:type/entry", so a missing img_video reports "com.dorvilio.ai:id/img_video".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning a partial binding, keeps every public field non-null on
    // any instance that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

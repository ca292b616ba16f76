/*
 * Binds the item_history_assets layout: a ConstraintLayout root holding a CornerImageView, three
 * AppCompatImageViews and a BaseSkeletonShimmerView, all exposed as final typed fields. Either
 * inflate overload inflates without attaching, adds the root to the parent if asked, then calls
 * bind. bind resolves all five children in declaration order and builds the instance only when
 * each is found. Otherwise it turns the first absent id into a resource name and throws.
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

public final class ItemHistoryAssetsBinding implements ViewBinding {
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

  @NonNull
  public final BaseSkeletonShimmerView skeletonView;

  private ItemHistoryAssetsBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemHistoryAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a container
    // until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryAssetsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each assignment to id comes just before its lookup, so when a break fires, id matches the
    // view that was not found. For example, a missing img_video leaves id at R.id.img_video even
    // though cornerImageView and flagVideo were already found.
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

      // If any later lookup fails, the earlier ones are discarded; nothing is kept from a partial
      // bind.
      return new ItemHistoryAssetsBinding((ConstraintLayout) rootView, cornerImageView, flagVideo,
          imgVideo, imgVideoBg, skeletonView);
    }
    // The name has the package:type/entry form, e.g. ending in id/skeleton_view when that child is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

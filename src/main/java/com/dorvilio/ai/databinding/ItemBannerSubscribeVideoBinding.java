/*
 * Binds the item_banner_subscribe_video layout, whose root is a CardView, to typed references for
 * its six required child views, so callers use final fields instead of repeated lookups. Both
 * inflate overloads end in bind. It resolves each child by id in a fixed order and builds the
 * binding only when every one is present. Otherwise it throws, naming the first absent id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;

public final class ItemBannerSubscribeVideoBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which narrows the ViewBinding return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View bgVideoTitle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout layoutVideoTitle;

  @NonNull
  public final PlayerView player;

  @NonNull
  public final BaseSkeletonShimmerView skeletionView;

  @NonNull
  public final AppCompatTextView videoTitle;

  private ItemBannerSubscribeVideoBinding(@NonNull CardView rootView, @NonNull View bgVideoTitle,
      @NonNull ImageView coverImage, @NonNull ConstraintLayout layoutVideoTitle,
      @NonNull PlayerView player, @NonNull BaseSkeletonShimmerView skeletionView,
      @NonNull AppCompatTextView videoTitle) {
    this.rootView = rootView;
    this.bgVideoTitle = bgVideoTitle;
    this.coverImage = coverImage;
    this.layoutVideoTitle = layoutVideoTitle;
    this.player = player;
    this.skeletionView = skeletionView;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerSubscribeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerSubscribeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent can still supply layout params while addView
    // below does the attaching; a true flag with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_banner_subscribe_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerSubscribeVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order. If both cover_image and player are absent, id still holds
    // cover_image when the block breaks, so that is the name reported.
    missingId: {
      id = R.id.bg_video_title;
      View bgVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (bgVideoTitle == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.layout_video_title;
      ConstraintLayout layoutVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoTitle == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.skeletion_view;
      BaseSkeletonShimmerView skeletionView = ViewBindings.findChildViewById(rootView, id);
      if (skeletionView == null) {
        break missingId;
      }

      id = R.id.video_title;
      AppCompatTextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CardView; any other root type throws
      // ClassCastException here, after all six children were found.
      return new ItemBannerSubscribeVideoBinding((CardView) rootView, bgVideoTitle, coverImage,
          layoutVideoTitle, player, skeletionView, videoTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

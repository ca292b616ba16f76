/*
 * Wraps item_mine_favorite and exposes an ad container, image views, an avatar and a video image,
 * three text views, a remix button, a constraint Group and an inner ConstraintLayout as typed
 * fields. Both inflate overloads end in bind, which resolves thirteen child IDs in a fixed order.
 * It calls the private constructor only when all of them are found, so every public field on a
 * returned instance is non-null. getRoot returns the top ConstraintLayout produced by the cast in
 * bind.
 */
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.CornerImageView;

public final class ItemMineFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adFragment;

  @NonNull
  public final AppCompatImageView buttonRemix;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final AppCompatImageView flagVideo;

  @NonNull
  public final AppCompatImageView img4kLogo;

  @NonNull
  public final AppCompatImageView imgLike;

  @NonNull
  public final SimpleDraweeView imgUserAvator;

  @NonNull
  public final SimpleDraweeView imgVideo;

  @NonNull
  public final AppCompatTextView textDescribe;

  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final AppCompatTextView tvVideoLikeCount;

  /**
   * userGroup is a ConstraintLayout helper that is found here like any other child. Visibility set
   * on a Group is applied by its parent ConstraintLayout to whatever views the Group references in
   * the layout XML, so changing it can affect several views at once.
   */
  @NonNull
  public final Group userGroup;

  /**
   * userInfoContainer is found among the root's descendants, so it is a nested layout and never
   * the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout userInfoContainer;

  private ItemMineFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adFragment, @NonNull AppCompatImageView buttonRemix,
      @NonNull CornerImageView cornerImageView, @NonNull AppCompatImageView flagVideo,
      @NonNull AppCompatImageView img4kLogo, @NonNull AppCompatImageView imgLike,
      @NonNull SimpleDraweeView imgUserAvator, @NonNull SimpleDraweeView imgVideo,
      @NonNull AppCompatTextView textDescribe, @NonNull AppCompatTextView tvUserName,
      @NonNull AppCompatTextView tvVideoLikeCount, @NonNull Group userGroup,
      @NonNull ConstraintLayout userInfoContainer) {
    this.rootView = rootView;
    this.adFragment = adFragment;
    this.buttonRemix = buttonRemix;
    this.cornerImageView = cornerImageView;
    this.flagVideo = flagVideo;
    this.img4kLogo = img4kLogo;
    this.imgLike = imgLike;
    this.imgUserAvator = imgUserAvator;
    this.imgVideo = imgVideo;
    this.textDescribe = textDescribe;
    this.tvUserName = tvUserName;
    this.tvVideoLikeCount = tvVideoLikeCount;
    this.userGroup = userGroup;
    this.userInfoContainer = userInfoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while false defers attachment to the addView above. That
    // addView runs only when attachToParent is true and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_mine_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineFavoriteBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The lookup order decides which ID the error names when several are absent. If both
      // ad_fragment and user_group are missing, the break happens at ad_fragment, so only that
      // name appears and the later IDs are never checked.
      id = R.id.ad_fragment;
      FrameLayout adFragment = ViewBindings.findChildViewById(rootView, id);
      if (adFragment == null) {
        break missingId;
      }

      id = R.id.button_remix;
      AppCompatImageView buttonRemix = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemix == null) {
        break missingId;
      }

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

      id = R.id.img_4k_logo;
      AppCompatImageView img4kLogo = ViewBindings.findChildViewById(rootView, id);
      if (img4kLogo == null) {
        break missingId;
      }

      id = R.id.img_like;
      AppCompatImageView imgLike = ViewBindings.findChildViewById(rootView, id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.img_user_avator;
      SimpleDraweeView imgUserAvator = ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvator == null) {
        break missingId;
      }

      id = R.id.img_video;
      SimpleDraweeView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.text_describe;
      AppCompatTextView textDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textDescribe == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_video_like_count;
      AppCompatTextView tvVideoLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLikeCount == null) {
        break missingId;
      }

      id = R.id.user_group;
      Group userGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGroup == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      ConstraintLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // The thirteen views and the cast root are passed by position, so the argument order must
      // match the constructor's parameter order. Adjacent parameters of the same type, such as
      // imgUserAvator and imgVideo, would be swapped silently if the order changed.
      return new ItemMineFavoriteBinding((ConstraintLayout) rootView, adFragment, buttonRemix,
          cornerImageView, flagVideo, img4kLogo, imgLike, imgUserAvator, imgVideo, textDescribe,
          tvUserName, tvVideoLikeCount, userGroup, userInfoContainer);
    }
    // The name comes back in package:type/entry form, e.g. "com.dorvilio.ai:id/user_group".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind. Callers, including
    // both inflate overloads, therefore never receive a partially bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

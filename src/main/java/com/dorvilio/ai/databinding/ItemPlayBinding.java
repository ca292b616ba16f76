/*
 * Gives typed access to the views of the item_play layout through final fields, filled once by
 * bind. As in the other item binding, inflate creates the tree and hands its root to bind, and
 * bind resolves each id in order and calls the private constructor. The difference is that the
 * root ConstraintLayout appears twice, as getRoot and as container. bind assigns container from
 * the root directly instead of searching for it by id. Any missing required child ends bind with
 * an exception that names that child's resource.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.LoadingVideoView;

public final class ItemPlayBinding implements ViewBinding {
  /**
   * Always the same object as container, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierMaskTop;

  /**
   * Not found by id: bind assigns the root itself here, so this field and getRoot() always refer
   * to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final AppCompatImageView imgPlayComment;

  @NonNull
  public final AppCompatImageView imgPlayLike;

  @NonNull
  public final AppCompatImageView imgPlayMenu;

  @NonNull
  public final AppCompatImageView ivJumpPromtDetail;

  /**
   * Under the id iv_wink_tag, this layout holds a LinearLayout, while ItemPlayAiassetsBinding has
   * an OvalImageView under that id. Code that handles both bindings cannot treat this field the
   * same way in each.
   */
  @NonNull
  public final LinearLayout ivWinkTag;

  @NonNull
  public final LinearLayout llPlayComment;

  @NonNull
  public final LinearLayout llPlayLike;

  @NonNull
  public final LinearLayout llPlayMenu;

  @NonNull
  public final LinearLayout llUploadImagesContainer;

  @NonNull
  public final LinearLayout llUploadImagesPrompt;

  @NonNull
  public final LoadingVideoView loadingVideoView;

  @NonNull
  public final ConstraintLayout menuConstraintLayout;

  /**
   * A ConstraintLayout Placeholder, which can take over the position of another view whose id is
   * assigned to it.
   */
  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView tvPlayCommentCount;

  @NonNull
  public final AppCompatTextView tvPlayLikeCount;

  @NonNull
  public final AppCompatTextView tvTemplateName;

  @NonNull
  public final AppCompatTextView tvUploadPrompt;

  @NonNull
  public final View viewBlackMask;

  /**
   * Private, so instances come only from bind, after each view has been found non-null. The
   * container argument is expected to be the same object as rootView.
   */
  private ItemPlayBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierMaskTop,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout contentContainer,
      @NonNull CornerImageView cornerImageView, @NonNull AppCompatImageView imgPlayComment,
      @NonNull AppCompatImageView imgPlayLike, @NonNull AppCompatImageView imgPlayMenu,
      @NonNull AppCompatImageView ivJumpPromtDetail, @NonNull LinearLayout ivWinkTag,
      @NonNull LinearLayout llPlayComment, @NonNull LinearLayout llPlayLike,
      @NonNull LinearLayout llPlayMenu, @NonNull LinearLayout llUploadImagesContainer,
      @NonNull LinearLayout llUploadImagesPrompt, @NonNull LoadingVideoView loadingVideoView,
      @NonNull ConstraintLayout menuConstraintLayout, @NonNull Placeholder placeholder,
      @NonNull PlayerView playerView, @NonNull AppCompatImageView thumb,
      @NonNull AppCompatTextView tvPlayCommentCount, @NonNull AppCompatTextView tvPlayLikeCount,
      @NonNull AppCompatTextView tvTemplateName, @NonNull AppCompatTextView tvUploadPrompt,
      @NonNull View viewBlackMask) {
    this.rootView = rootView;
    this.barrierMaskTop = barrierMaskTop;
    this.container = container;
    this.contentContainer = contentContainer;
    this.cornerImageView = cornerImageView;
    this.imgPlayComment = imgPlayComment;
    this.imgPlayLike = imgPlayLike;
    this.imgPlayMenu = imgPlayMenu;
    this.ivJumpPromtDetail = ivJumpPromtDetail;
    this.ivWinkTag = ivWinkTag;
    this.llPlayComment = llPlayComment;
    this.llPlayLike = llPlayLike;
    this.llPlayMenu = llPlayMenu;
    this.llUploadImagesContainer = llUploadImagesContainer;
    this.llUploadImagesPrompt = llUploadImagesPrompt;
    this.loadingVideoView = loadingVideoView;
    this.menuConstraintLayout = menuConstraintLayout;
    this.placeholder = placeholder;
    this.playerView = playerView;
    this.thumb = thumb;
    this.tvPlayCommentCount = tvPlayCommentCount;
    this.tvPlayLikeCount = tvPlayLikeCount;
    this.tvTemplateName = tvTemplateName;
    this.tvUploadPrompt = tvUploadPrompt;
    this.viewBlackMask = viewBlackMask;
  }

  /**
   * Returns the root, which is the same reference as the public container field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the layout file are not
   * resolved against any container. The caller must attach getRoot itself.
   */
  @NonNull
  public static ItemPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so inflate returns the layout root, which bind needs as the start of
    // its search. The parent is passed only so the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.item_play, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the required views in a fixed order and stops at the first null lookup, so only the
   * first missing id is reported.
   */
  @NonNull
  public static ItemPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before every lookup, so after any break it still holds the id that failed. A
    // full pass returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.barrier_mask_top;
      // findChildViewById looks below rootView but never at rootView itself, which is why the root
      // cannot be found this way.
      Barrier barrierMaskTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierMaskTop == null) {
        break missingId;
      }

      // Uses the root directly because no id lookup can return it. This cast runs before the
      // remaining lookups, so a root that is not a ConstraintLayout throws ClassCastException even
      // if every child is present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.img_play_comment;
      AppCompatImageView imgPlayComment = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayComment == null) {
        break missingId;
      }

      id = R.id.img_play_like;
      AppCompatImageView imgPlayLike = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayLike == null) {
        break missingId;
      }

      id = R.id.img_play_menu;
      AppCompatImageView imgPlayMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayMenu == null) {
        break missingId;
      }

      id = R.id.iv_jump_promt_detail;
      AppCompatImageView ivJumpPromtDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpPromtDetail == null) {
        break missingId;
      }

      id = R.id.iv_wink_tag;
      LinearLayout ivWinkTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWinkTag == null) {
        break missingId;
      }

      id = R.id.ll_play_comment;
      LinearLayout llPlayComment = ViewBindings.findChildViewById(rootView, id);
      if (llPlayComment == null) {
        break missingId;
      }

      id = R.id.ll_play_like;
      LinearLayout llPlayLike = ViewBindings.findChildViewById(rootView, id);
      if (llPlayLike == null) {
        break missingId;
      }

      id = R.id.ll_play_menu;
      LinearLayout llPlayMenu = ViewBindings.findChildViewById(rootView, id);
      if (llPlayMenu == null) {
        break missingId;
      }

      id = R.id.ll_upload_images_container;
      LinearLayout llUploadImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImagesContainer == null) {
        break missingId;
      }

      id = R.id.ll_upload_images_prompt;
      LinearLayout llUploadImagesPrompt = ViewBindings.findChildViewById(rootView, id);
      if (llUploadImagesPrompt == null) {
        break missingId;
      }

      id = R.id.loading_video_view;
      LoadingVideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.menu_constraintLayout;
      ConstraintLayout menuConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuConstraintLayout == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // This layout uses the id player_view, while ItemPlayAiassetsBinding uses playerView, so the
      // two PlayerView fields come from differently named ids.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_play_comment_count;
      AppCompatTextView tvPlayCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_play_like_count;
      AppCompatTextView tvPlayLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_template_name;
      AppCompatTextView tvTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (tvTemplateName == null) {
        break missingId;
      }

      id = R.id.tv_upload_prompt;
      AppCompatTextView tvUploadPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadPrompt == null) {
        break missingId;
      }

      id = R.id.view_black_mask;
      View viewBlackMask = ViewBindings.findChildViewById(rootView, id);
      if (viewBlackMask == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as container. This is the only place the two
      // fields are bound together.
      return new ItemPlayBinding((ConstraintLayout) rootView, barrierMaskTop, container,
          contentContainer, cornerImageView, imgPlayComment, imgPlayLike, imgPlayMenu,
          ivJumpPromtDetail, ivWinkTag, llPlayComment, llPlayLike, llPlayMenu,
          llUploadImagesContainer, llUploadImagesPrompt, loadingVideoView, menuConstraintLayout,
          placeholder, playerView, thumb, tvPlayCommentCount, tvPlayLikeCount, tvTemplateName,
          tvUploadPrompt, viewBlackMask);
    }
    // Turns the numeric id into its full resource name. For example, a missing view_black_mask is
    // reported by that entry name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between layout and binding surfaces as a NullPointerException, and no partly
    // filled ItemPlayBinding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

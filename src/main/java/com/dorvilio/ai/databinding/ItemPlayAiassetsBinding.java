/*
 * Gives typed access to every view in the item_play_aiassets layout, so callers never look views
 * up by id themselves. An instance can only come from inflate or bind. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind finds each child by id and hands
 * all of them to the private constructor. Every field is final and set once, so a binding stays
 * tied to the one tree it was built from. If any expected id is absent, bind throws instead of
 * returning a partly filled binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.ExpandableTextView;
import com.dorvilio.ai.view.LoadingVideoView;
import com.dorvilio.ai.view.OvalImageView;

public final class ItemPlayAiassetsBinding implements ViewBinding {
  /**
   * The root of the inflated tree. It stays private and is reached only through getRoot, and bind
   * casts it to ConstraintLayout before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that positions against the edge of the views it references. It draws
   * nothing itself, but it must still be present for bind to succeed.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * A ConstraintLayout Group, whose visibility setting is applied to all the views it references
   * together.
   */
  @NonNull
  public final Group browseGroup;

  @NonNull
  public final AppCompatImageView imgPlayComment;

  @NonNull
  public final AppCompatImageView imgPlayLike;

  @NonNull
  public final AppCompatImageView imgPlayMenu;

  @NonNull
  public final OvalImageView ivAvater;

  @NonNull
  public final AppCompatImageView ivBrowse;

  @NonNull
  public final OvalImageView ivInputImage;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final OvalImageView ivWinkTag;

  @NonNull
  public final LinearLayout llPlayComment;

  @NonNull
  public final LinearLayout llPlayLike;

  @NonNull
  public final LinearLayout llPlayShare;

  @NonNull
  public final LoadingVideoView loadingView;

  /**
   * A ConstraintLayout Placeholder, which can take over the position of another view whose id is
   * assigned to it.
   */
  @NonNull
  public final Placeholder phInputImage;

  @NonNull
  public final View placeHolder;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatImageView thumbBg;

  @NonNull
  public final AppCompatTextView tvBrowseCount;

  @NonNull
  public final AppCompatTextView tvCreateTime;

  @NonNull
  public final AppCompatTextView tvPlayCommentCount;

  @NonNull
  public final AppCompatTextView tvPlayLikeCount;

  @NonNull
  public final ExpandableTextView tvUploadPrompt;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked that
   * every argument was found and is non-null.
   */
  private ItemPlayAiassetsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Group browseGroup, @NonNull AppCompatImageView imgPlayComment,
      @NonNull AppCompatImageView imgPlayLike, @NonNull AppCompatImageView imgPlayMenu,
      @NonNull OvalImageView ivAvater, @NonNull AppCompatImageView ivBrowse,
      @NonNull OvalImageView ivInputImage, @NonNull AppCompatImageView ivPlay,
      @NonNull OvalImageView ivWinkTag, @NonNull LinearLayout llPlayComment,
      @NonNull LinearLayout llPlayLike, @NonNull LinearLayout llPlayShare,
      @NonNull LoadingVideoView loadingView, @NonNull Placeholder phInputImage,
      @NonNull View placeHolder, @NonNull PlayerView playerView, @NonNull AppCompatImageView thumb,
      @NonNull AppCompatImageView thumbBg, @NonNull AppCompatTextView tvBrowseCount,
      @NonNull AppCompatTextView tvCreateTime, @NonNull AppCompatTextView tvPlayCommentCount,
      @NonNull AppCompatTextView tvPlayLikeCount, @NonNull ExpandableTextView tvUploadPrompt) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.browseGroup = browseGroup;
    this.imgPlayComment = imgPlayComment;
    this.imgPlayLike = imgPlayLike;
    this.imgPlayMenu = imgPlayMenu;
    this.ivAvater = ivAvater;
    this.ivBrowse = ivBrowse;
    this.ivInputImage = ivInputImage;
    this.ivPlay = ivPlay;
    this.ivWinkTag = ivWinkTag;
    this.llPlayComment = llPlayComment;
    this.llPlayLike = llPlayLike;
    this.llPlayShare = llPlayShare;
    this.loadingView = loadingView;
    this.phInputImage = phInputImage;
    this.placeHolder = placeHolder;
    this.playerView = playerView;
    this.thumb = thumb;
    this.thumbBg = thumbBg;
    this.tvBrowseCount = tvBrowseCount;
    this.tvCreateTime = tvCreateTime;
    this.tvPlayCommentCount = tvPlayCommentCount;
    this.tvPlayLikeCount = tvPlayLikeCount;
    this.tvUploadPrompt = tvUploadPrompt;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so adding it to a parent attaches the
   * whole bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then cannot resolve the root's layout parameters
   * against a container, and the caller must attach getRoot itself.
   */
  @NonNull
  public static ItemPlayAiassetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayAiassetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when the caller asks for attachment. Passing true would
    // make inflate return the parent instead of the layout root, and bind would then search the
    // wrong tree. The parent is still passed so the root's layout parameters are generated for it.
    View root = inflater.inflate(R.layout.item_play_aiassets, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and stops at the first one that is missing, so
   * only one missing id is ever reported per call.
   */
  @NonNull
  public static ItemPlayAiassetsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. A
    // successful pass returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.barrier;
      // ViewBindings.findChildViewById searches only the descendants of rootView, not rootView
      // itself. Required views may sit at any depth, but none of them can be the root.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.browse_group;
      Group browseGroup = ViewBindings.findChildViewById(rootView, id);
      if (browseGroup == null) {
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

      id = R.id.iv_avater;
      OvalImageView ivAvater = ViewBindings.findChildViewById(rootView, id);
      if (ivAvater == null) {
        break missingId;
      }

      id = R.id.iv_browse;
      AppCompatImageView ivBrowse = ViewBindings.findChildViewById(rootView, id);
      if (ivBrowse == null) {
        break missingId;
      }

      id = R.id.iv_input_image;
      OvalImageView ivInputImage = ViewBindings.findChildViewById(rootView, id);
      if (ivInputImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      AppCompatImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_wink_tag;
      OvalImageView ivWinkTag = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.ll_play_share;
      LinearLayout llPlayShare = ViewBindings.findChildViewById(rootView, id);
      if (llPlayShare == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LoadingVideoView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ph_input_image;
      Placeholder phInputImage = ViewBindings.findChildViewById(rootView, id);
      if (phInputImage == null) {
        break missingId;
      }

      id = R.id.place_holder;
      View placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumb_bg;
      AppCompatImageView thumbBg = ViewBindings.findChildViewById(rootView, id);
      if (thumbBg == null) {
        break missingId;
      }

      id = R.id.tv_browse_count;
      AppCompatTextView tvBrowseCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowseCount == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      AppCompatTextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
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

      id = R.id.tv_upload_prompt;
      ExpandableTextView tvUploadPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadPrompt == null) {
        break missingId;
      }

      // Every child has been found by this point. The cast still requires the layout root to be a
      // ConstraintLayout, and any other root type would throw ClassCastException here.
      return new ItemPlayAiassetsBinding((ConstraintLayout) rootView, barrier, browseGroup,
          imgPlayComment, imgPlayLike, imgPlayMenu, ivAvater, ivBrowse, ivInputImage, ivPlay,
          ivWinkTag, llPlayComment, llPlayLike, llPlayShare, loadingView, phInputImage, placeHolder,
          playerView, thumb, thumbBg, tvBrowseCount, tvCreateTime, tvPlayCommentCount,
          tvPlayLikeCount, tvUploadPrompt);
    }
    // Converts the numeric id into its full resource name for the message. For example, a missing
    // thumb view is reported by its package, the id type and the entry name thumb, not by a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between layout and binding surfaces as a NullPointerException, and no partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

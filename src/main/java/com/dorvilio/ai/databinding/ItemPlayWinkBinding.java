/*
 * Binds the item_play_wink layout to twenty public references, one of which is the root itself.
 * They include ConstraintLayout helpers, a Media3 PlayerView, a Fresco SimpleDraweeView and
 * several app-defined views. The inflate overloads create the tree and pass it to bind. bind looks
 * up each child in declaration order and stops at the first absent one; only a complete set
 * reaches the private constructor. The container field is the root, so it costs no lookup and can
 * never be the reported id.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.CornerImageView;
import com.dorvilio.ai.view.LoadingVideoView;

public final class ItemPlayWinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is not drawn. It sits at the outer edge of the views it references,
   * so other views can be constrained to whichever of them reaches furthest.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View bottomLine;

  /**
   * The same object as rootView, taken by the cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CornerImageView cornerImageView;

  @NonNull
  public final AppCompatImageView imgVideoFlag;

  @NonNull
  public final ImageView limitedTimeIcon;

  @NonNull
  public final TextView limitedTimeText;

  @NonNull
  public final LoadingVideoView loadingVideoView;

  /**
   * A ConstraintLayout Placeholder shows, in its own position, the view whose id is assigned to
   * it, moving that view there.
   */
  @NonNull
  public final Placeholder placeholder;

  /**
   * Media3 PlayerView; bind finds it but attaches no Player, so playback needs one set by the
   * caller.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final BaseSkeletonShimmerView shimmerContainer;

  /**
   * Typed as Fresco's SimpleDraweeView rather than a plain ImageView, so callers can use its
   * setImageURI and controller API on it.
   */
  @NonNull
  public final SimpleDraweeView thumb;

  @NonNull
  public final ConstraintLayout thumbContainer;

  @NonNull
  public final AppCompatTextView tvHighTemplate;

  /**
   * Shares the LoadingVideoView type with loadingVideoView and tvLowTemplateProgress, so code
   * written for one of these fields works on the others.
   */
  @NonNull
  public final LoadingVideoView tvHighTemplateProgress;

  @NonNull
  public final AppCompatTextView tvLowTemplate;

  @NonNull
  public final LoadingVideoView tvLowTemplateProgress;

  @NonNull
  public final ImageView tvLowTemplateTagBackground;

  @NonNull
  public final ConstraintLayout tvLowTemplateTagBackgroundGroup;

  @NonNull
  public final AppCompatTextView tvUseTemplate;

  /**
   * Private, so only bind builds instances, after it has checked that every argument is present.
   * The constructor stores the arguments without further work.
   */
  private ItemPlayWinkBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View bottomLine, @NonNull ConstraintLayout container,
      @NonNull CornerImageView cornerImageView, @NonNull AppCompatImageView imgVideoFlag,
      @NonNull ImageView limitedTimeIcon, @NonNull TextView limitedTimeText,
      @NonNull LoadingVideoView loadingVideoView, @NonNull Placeholder placeholder,
      @NonNull PlayerView playerView, @NonNull BaseSkeletonShimmerView shimmerContainer,
      @NonNull SimpleDraweeView thumb, @NonNull ConstraintLayout thumbContainer,
      @NonNull AppCompatTextView tvHighTemplate, @NonNull LoadingVideoView tvHighTemplateProgress,
      @NonNull AppCompatTextView tvLowTemplate, @NonNull LoadingVideoView tvLowTemplateProgress,
      @NonNull ImageView tvLowTemplateTagBackground,
      @NonNull ConstraintLayout tvLowTemplateTagBackgroundGroup,
      @NonNull AppCompatTextView tvUseTemplate) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.bottomLine = bottomLine;
    this.container = container;
    this.cornerImageView = cornerImageView;
    this.imgVideoFlag = imgVideoFlag;
    this.limitedTimeIcon = limitedTimeIcon;
    this.limitedTimeText = limitedTimeText;
    this.loadingVideoView = loadingVideoView;
    this.placeholder = placeholder;
    this.playerView = playerView;
    this.shimmerContainer = shimmerContainer;
    this.thumb = thumb;
    this.thumbContainer = thumbContainer;
    this.tvHighTemplate = tvHighTemplate;
    this.tvHighTemplateProgress = tvHighTemplateProgress;
    this.tvLowTemplate = tvLowTemplate;
    this.tvLowTemplateProgress = tvLowTemplateProgress;
    this.tvLowTemplateTagBackground = tvLowTemplateTagBackground;
    this.tvLowTemplateTagBackgroundGroup = tvLowTemplateTagBackgroundGroup;
    this.tvUseTemplate = tvUseTemplate;
  }

  /**
   * Returns the root that bind received, the same object as container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayWinkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes from the XML have no parent to resolve
    // against and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayWinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching is left to the next
    // step, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_play_wink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after root has already joined parent.
    return bind(root);
  }

  @NonNull
  public static ItemPlayWinkBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // For example, if bottomLine and tvUseTemplate are both missing, id still holds bottomLine's
    // id at the break, and only that name reaches the message.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      // The cast runs after barrier and bottomLine are found. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any later child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.corner_image_view;
      CornerImageView cornerImageView = ViewBindings.findChildViewById(rootView, id);
      if (cornerImageView == null) {
        break missingId;
      }

      id = R.id.img_video_flag;
      AppCompatImageView imgVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoFlag == null) {
        break missingId;
      }

      id = R.id.limitedTimeIcon;
      ImageView limitedTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeIcon == null) {
        break missingId;
      }

      id = R.id.limitedTimeText;
      TextView limitedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeText == null) {
        break missingId;
      }

      id = R.id.loading_video_view;
      LoadingVideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // This layout's id is player_view, while ItemPlayHistoryVideoBinding looks up playerView, so
      // the two layouts name their player differently.
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      BaseSkeletonShimmerView shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      // ItemPlayHistoryVideoBinding uses the same thumb id but types it as AppCompatImageView.
      // Each binding searches only its own tree, so one id name can map to different classes.
      id = R.id.thumb;
      SimpleDraweeView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumb_container;
      ConstraintLayout thumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbContainer == null) {
        break missingId;
      }

      id = R.id.tvHighTemplate;
      AppCompatTextView tvHighTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvHighTemplate == null) {
        break missingId;
      }

      id = R.id.tvHighTemplateProgress;
      LoadingVideoView tvHighTemplateProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvHighTemplateProgress == null) {
        break missingId;
      }

      id = R.id.tvLowTemplate;
      AppCompatTextView tvLowTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvLowTemplate == null) {
        break missingId;
      }

      id = R.id.tvLowTemplateProgress;
      LoadingVideoView tvLowTemplateProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLowTemplateProgress == null) {
        break missingId;
      }

      id = R.id.tvLowTemplateTagBackground;
      ImageView tvLowTemplateTagBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvLowTemplateTagBackground == null) {
        break missingId;
      }

      id = R.id.tvLowTemplateTagBackgroundGroup;
      ConstraintLayout tvLowTemplateTagBackgroundGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvLowTemplateTagBackgroundGroup == null) {
        break missingId;
      }

      id = R.id.tvUseTemplate;
      AppCompatTextView tvUseTemplate = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTemplate == null) {
        break missingId;
      }

      // rootView is passed both as the root and as container.
      return new ItemPlayWinkBinding((ConstraintLayout) rootView, barrier, bottomLine, container,
          cornerImageView, imgVideoFlag, limitedTimeIcon, limitedTimeText, loadingVideoView,
          placeholder, playerView, shimmerContainer, thumb, thumbContainer, tvHighTemplate,
          tvHighTemplateProgress, tvLowTemplate, tvLowTemplateProgress, tvLowTemplateTagBackground,
          tvLowTemplateTagBackgroundGroup, tvUseTemplate);
    }
    // getResourceName gives the full resource name of the first missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

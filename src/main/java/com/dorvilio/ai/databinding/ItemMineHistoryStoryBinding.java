/*
 * Holds typed references to the views of the item_mine_history_story layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind,
 * which finds fourteen children by id in a fixed order and passes them, with the root, to the
 * private constructor. bind can also be called on a view that was inflated elsewhere. All fields
 * are final and set once, so an instance never changes which views it points to. If a required
 * child cannot be found, bind throws instead of returning a partial binding.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;

public final class ItemMineHistoryStoryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which fixes its type as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView buttonRemix;

  /**
   * Typed as plain View rather than a widget class, so any view class carrying
   * guideline_center_vertical satisfies the lookup.
   */
  @NonNull
  public final View guidelineCenterVertical;

  @NonNull
  public final AppCompatTextView hintErrorTitle;

  @NonNull
  public final AppCompatImageView imgAiStoryTag;

  @NonNull
  public final AppCompatImageView imgErrorDelete;

  @NonNull
  public final AppCompatImageView imgMoreSetting;

  @NonNull
  public final ShapeableImageView imgSelectBg;

  @NonNull
  public final AppCompatImageView imgSelectHistoryVideo;

  /**
   * Typed as Fresco's SimpleDraweeView, so the view under img_video must be that class or a
   * subclass, or the lookup assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView imgVideo;

  @NonNull
  public final AnimatedImageView loadingProgressBar;

  @NonNull
  public final AppCompatTextView textDescribe;

  @NonNull
  public final AppCompatTextView textGenerationCancelled;

  @NonNull
  public final AppCompatTextView textUploadTime;

  @NonNull
  public final AppCompatTextView textVideoDuration;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemMineHistoryStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonRemix, @NonNull View guidelineCenterVertical,
      @NonNull AppCompatTextView hintErrorTitle, @NonNull AppCompatImageView imgAiStoryTag,
      @NonNull AppCompatImageView imgErrorDelete, @NonNull AppCompatImageView imgMoreSetting,
      @NonNull ShapeableImageView imgSelectBg, @NonNull AppCompatImageView imgSelectHistoryVideo,
      @NonNull SimpleDraweeView imgVideo, @NonNull AnimatedImageView loadingProgressBar,
      @NonNull AppCompatTextView textDescribe, @NonNull AppCompatTextView textGenerationCancelled,
      @NonNull AppCompatTextView textUploadTime, @NonNull AppCompatTextView textVideoDuration) {
    this.rootView = rootView;
    this.buttonRemix = buttonRemix;
    this.guidelineCenterVertical = guidelineCenterVertical;
    this.hintErrorTitle = hintErrorTitle;
    this.imgAiStoryTag = imgAiStoryTag;
    this.imgErrorDelete = imgErrorDelete;
    this.imgMoreSetting = imgMoreSetting;
    this.imgSelectBg = imgSelectBg;
    this.imgSelectHistoryVideo = imgSelectHistoryVideo;
    this.imgVideo = imgVideo;
    this.loadingProgressBar = loadingProgressBar;
    this.textDescribe = textDescribe;
    this.textGenerationCancelled = textGenerationCancelled;
    this.textUploadTime = textUploadTime;
    this.textVideoDuration = textVideoDuration;
  }

  /**
   * Returns the view that bind received, cast to ConstraintLayout, not any of the child views.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_width and layout_height are not turned into
   * layout params; the caller must size or attach the view itself.
   */
  @NonNull
  public static ItemMineHistoryStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineHistoryStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the item root rather than the
    // parent, which is the view bind needs; a non-null parent still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.item_mine_history_story, parent, false);
    // Attaching happens by hand afterwards; with attachToParent true, the parent must be non-null,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineHistoryStoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    // The labelled block lets every failed lookup jump to the shared throw below; the label and
    // the later local missingId do not clash, because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.button_remix;
      // findChildViewById infers its return type from this declaration, so a view with this id but
      // of another class throws ClassCastException here rather than taking the missing-id path.
      AppCompatImageView buttonRemix = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemix == null) {
        break missingId;
      }

      id = R.id.guideline_center_vertical;
      View guidelineCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenterVertical == null) {
        break missingId;
      }

      id = R.id.hint_error_title;
      AppCompatTextView hintErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (hintErrorTitle == null) {
        break missingId;
      }

      id = R.id.img_ai_story_tag;
      AppCompatImageView imgAiStoryTag = ViewBindings.findChildViewById(rootView, id);
      if (imgAiStoryTag == null) {
        break missingId;
      }

      id = R.id.img_error_delete;
      AppCompatImageView imgErrorDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorDelete == null) {
        break missingId;
      }

      id = R.id.img_more_setting;
      AppCompatImageView imgMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreSetting == null) {
        break missingId;
      }

      id = R.id.img_select_bg;
      ShapeableImageView imgSelectBg = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectBg == null) {
        break missingId;
      }

      id = R.id.img_select_history_video;
      AppCompatImageView imgSelectHistoryVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectHistoryVideo == null) {
        break missingId;
      }

      // Checks run in declaration order and stop at the first absent view: if img_video and
      // text_describe were both missing, only img_video would be reported.
      id = R.id.img_video;
      SimpleDraweeView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      AnimatedImageView loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.text_describe;
      AppCompatTextView textDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textDescribe == null) {
        break missingId;
      }

      id = R.id.text_generation_cancelled;
      AppCompatTextView textGenerationCancelled = ViewBindings.findChildViewById(rootView, id);
      if (textGenerationCancelled == null) {
        break missingId;
      }

      id = R.id.text_upload_time;
      AppCompatTextView textUploadTime = ViewBindings.findChildViewById(rootView, id);
      if (textUploadTime == null) {
        break missingId;
      }

      id = R.id.text_video_duration;
      AppCompatTextView textVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (textVideoDuration == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null; the cast assumes the layout's
      // top view is a ConstraintLayout and throws ClassCastException otherwise.
      return new ItemMineHistoryStoryBinding((ConstraintLayout) rootView, buttonRemix,
          guidelineCenterVertical, hintErrorTitle, imgAiStoryTag, imgErrorDelete, imgMoreSetting,
          imgSelectBg, imgSelectHistoryVideo, imgVideo, loadingProgressBar, textDescribe,
          textGenerationCancelled, textUploadTime, textVideoDuration);
    }
    // Reached only through a break. The message carries the full resource name, for example
    // "com.dorvilio.ai:id/img_video" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any instance exists, so a caller never holds a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

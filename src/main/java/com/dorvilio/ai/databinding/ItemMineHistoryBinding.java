/*
 * Gives typed access to the child views of the item_mine_history layout, so callers use final
 * fields instead of repeated view lookups. The static inflate overloads build the view tree and
 * hand its root to bind. bind finds each required child by id and passes them all to the private
 * constructor. If any child is absent, bind throws instead of returning a partly filled object, so
 * every field of a returned instance is non-null.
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

public final class ItemMineHistoryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView buttonCancel;

  @NonNull
  public final AppCompatImageView buttonRemix;

  @NonNull
  public final ConstraintLayout constraintLayoutQueueInfo;

  @NonNull
  public final ConstraintLayout constraintLayoutWaitTime;

  /**
   * The guideline is held as a plain View, so only View methods can be called on it without a
   * cast.
   */
  @NonNull
  public final View guidelineCenterVertical;

  @NonNull
  public final AppCompatTextView hintErrorTitle;

  /**
   * This field and img4kLogo come from two distinct ids, img_4_k_tag and img_4k_logo, and their
   * names differ only in the case of the k, so check which one a change targets.
   */
  @NonNull
  public final AppCompatImageView img4KTag;

  @NonNull
  public final AppCompatImageView img4kLogo;

  @NonNull
  public final AppCompatImageView imgErrorDelete;

  @NonNull
  public final AppCompatImageView imgFavorite;

  @NonNull
  public final AppCompatImageView imgMoreSetting;

  @NonNull
  public final AppCompatImageView imgRetry;

  @NonNull
  public final ShapeableImageView imgSelectBg;

  @NonNull
  public final AppCompatImageView imgSelectHistoryVideo;

  /**
   * The same img_video id is bound as an AppCompatImageView in ItemMineHistoryGenerationBinding;
   * each binding looks it up only under its own root, so the two types do not clash.
   */
  @NonNull
  public final SimpleDraweeView imgVideo;

  @NonNull
  public final AnimatedImageView loadingProgressBar;

  @NonNull
  public final AppCompatTextView loadingProgressBarText;

  @NonNull
  public final AppCompatTextView textDescribe;

  @NonNull
  public final AppCompatTextView textGenerationCancelled;

  @NonNull
  public final AppCompatTextView textQueueInfoTimeLeft;

  @NonNull
  public final AppCompatTextView textQueueInfoWaitTime;

  @NonNull
  public final AppCompatTextView textQueueInfoWaitTimeValue;

  @NonNull
  public final AppCompatTextView textUploadTime;

  @NonNull
  public final AppCompatTextView textVideoDuration;

  /**
   * Private so instances come only from bind, which has already rejected any null argument; it
   * only stores references and does no lookups of its own.
   */
  private ItemMineHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView buttonCancel, @NonNull AppCompatImageView buttonRemix,
      @NonNull ConstraintLayout constraintLayoutQueueInfo,
      @NonNull ConstraintLayout constraintLayoutWaitTime, @NonNull View guidelineCenterVertical,
      @NonNull AppCompatTextView hintErrorTitle, @NonNull AppCompatImageView img4KTag,
      @NonNull AppCompatImageView img4kLogo, @NonNull AppCompatImageView imgErrorDelete,
      @NonNull AppCompatImageView imgFavorite, @NonNull AppCompatImageView imgMoreSetting,
      @NonNull AppCompatImageView imgRetry, @NonNull ShapeableImageView imgSelectBg,
      @NonNull AppCompatImageView imgSelectHistoryVideo, @NonNull SimpleDraweeView imgVideo,
      @NonNull AnimatedImageView loadingProgressBar,
      @NonNull AppCompatTextView loadingProgressBarText, @NonNull AppCompatTextView textDescribe,
      @NonNull AppCompatTextView textGenerationCancelled,
      @NonNull AppCompatTextView textQueueInfoTimeLeft,
      @NonNull AppCompatTextView textQueueInfoWaitTime,
      @NonNull AppCompatTextView textQueueInfoWaitTimeValue,
      @NonNull AppCompatTextView textUploadTime, @NonNull AppCompatTextView textVideoDuration) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonRemix = buttonRemix;
    this.constraintLayoutQueueInfo = constraintLayoutQueueInfo;
    this.constraintLayoutWaitTime = constraintLayoutWaitTime;
    this.guidelineCenterVertical = guidelineCenterVertical;
    this.hintErrorTitle = hintErrorTitle;
    this.img4KTag = img4KTag;
    this.img4kLogo = img4kLogo;
    this.imgErrorDelete = imgErrorDelete;
    this.imgFavorite = imgFavorite;
    this.imgMoreSetting = imgMoreSetting;
    this.imgRetry = imgRetry;
    this.imgSelectBg = imgSelectBg;
    this.imgSelectHistoryVideo = imgSelectHistoryVideo;
    this.imgVideo = imgVideo;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingProgressBarText = loadingProgressBarText;
    this.textDescribe = textDescribe;
    this.textGenerationCancelled = textGenerationCancelled;
    this.textQueueInfoTimeLeft = textQueueInfoTimeLeft;
    this.textQueueInfoWaitTime = textQueueInfoWaitTime;
    this.textQueueInfoWaitTimeValue = textQueueInfoWaitTimeValue;
    this.textUploadTime = textUploadTime;
    this.textVideoDuration = textVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind, which is the view a caller adds to a container or hands to
    // a list holder.
    return rootView;
  }

  @NonNull
  public static ItemMineHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the LayoutParams of the XML root are not generated and the caller
    // must attach and size the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false, even when attachToParent is true. This way parent only
    // supplies LayoutParams, and inflate returns the item root rather than the parent, which bind
    // needs because it searches under that root.
    View root = inflater.inflate(R.layout.item_mine_history, parent, false);
    // Setting attachToParent to true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineHistoryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each step stores the id first, searches rootView's descendants for it, and breaks out of the
    // block on null. Reaching the return means all 24 lookups succeeded. The order only decides
    // which id is reported when several are missing: the first in this sequence wins.
    missingId: {
      id = R.id.button_cancel;
      // findChildViewById is generic, so if a view with this id exists but is of another class,
      // this assignment throws ClassCastException instead of yielding null.
      AppCompatImageView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_remix;
      AppCompatImageView buttonRemix = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemix == null) {
        break missingId;
      }

      id = R.id.constraintLayout_queue_info;
      ConstraintLayout constraintLayoutQueueInfo = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutQueueInfo == null) {
        break missingId;
      }

      id = R.id.constraintLayout_wait_time;
      ConstraintLayout constraintLayoutWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutWaitTime == null) {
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

      id = R.id.img_4_k_tag;
      AppCompatImageView img4KTag = ViewBindings.findChildViewById(rootView, id);
      if (img4KTag == null) {
        break missingId;
      }

      id = R.id.img_4k_logo;
      AppCompatImageView img4kLogo = ViewBindings.findChildViewById(rootView, id);
      if (img4kLogo == null) {
        break missingId;
      }

      id = R.id.img_error_delete;
      AppCompatImageView imgErrorDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorDelete == null) {
        break missingId;
      }

      id = R.id.img_favorite;
      AppCompatImageView imgFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imgFavorite == null) {
        break missingId;
      }

      id = R.id.img_more_setting;
      AppCompatImageView imgMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreSetting == null) {
        break missingId;
      }

      id = R.id.img_retry;
      AppCompatImageView imgRetry = ViewBindings.findChildViewById(rootView, id);
      if (imgRetry == null) {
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

      id = R.id.loading_progress_bar_text;
      AppCompatTextView loadingProgressBarText = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBarText == null) {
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

      id = R.id.text_queue_info_time_left;
      AppCompatTextView textQueueInfoTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (textQueueInfoTimeLeft == null) {
        break missingId;
      }

      id = R.id.text_queue_info_wait_time;
      AppCompatTextView textQueueInfoWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (textQueueInfoWaitTime == null) {
        break missingId;
      }

      id = R.id.text_queue_info_wait_time_value;
      AppCompatTextView textQueueInfoWaitTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (textQueueInfoWaitTimeValue == null) {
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

      // The cast requires the layout root itself to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, after all children were found.
      return new ItemMineHistoryBinding((ConstraintLayout) rootView, buttonCancel, buttonRemix,
          constraintLayoutQueueInfo, constraintLayoutWaitTime, guidelineCenterVertical,
          hintErrorTitle, img4KTag, img4kLogo, imgErrorDelete, imgFavorite, imgMoreSetting,
          imgRetry, imgSelectBg, imgSelectHistoryVideo, imgVideo, loadingProgressBar,
          loadingProgressBarText, textDescribe, textGenerationCancelled, textQueueInfoTimeLeft,
          textQueueInfoWaitTime, textQueueInfoWaitTimeValue, textUploadTime, textVideoDuration);
    }
    // Reached only through a break, with id still set to the failed lookup. For example, if
    // button_cancel and button_remix are found but constraintLayout_queue_info is not, id is
    // R.id.constraintLayout_queue_info, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a null field; nothing in this
    // class catches the exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

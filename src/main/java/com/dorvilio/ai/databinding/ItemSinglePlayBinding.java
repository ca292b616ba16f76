/*
 * Holds direct references to the 34 child views of the item_single_play layout, so callers can
 * reach them without doing their own id lookups. Each inflate overload inflates the layout and
 * hands the root to bind. bind looks up every id in a fixed order and then calls the private
 * constructor with all of them, or throws on the first id it cannot find. Calling bind on a view
 * that is already inflated skips the inflation step. Once built, the object only stores final
 * references and does no work of its own.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.LoadingVideoView;

/**
 * The root is typed as LinearLayout because bind casts the root view to that type, while
 * ViewBinding callers still see it through getRoot.
 */
public final class ItemSinglePlayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the very view passed to bind, not a child
   * found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * barrier and barrierThumbBottom are ConstraintLayout helpers, but bind looks them up like any
   * other child, so removing either from the layout makes bind fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierThumbBottom;

  /**
   * Typed as a plain View, so only View methods are available on bg without a cast.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final ConstraintLayout buttonRetry;

  @NonNull
  public final ImageView buttonRetryIcon;

  @NonNull
  public final AppCompatTextView buttonRetryText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frameLayoutAd;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgGenerationFailed;

  @NonNull
  public final AppCompatImageView imgPlayPause;

  @NonNull
  public final AppCompatImageView imgShare;

  @NonNull
  public final AppCompatImageView imgVideoFlag;

  @NonNull
  public final AppCompatImageView ivJumpPromtDetail;

  /**
   * Held as a LinearLayout even though the name reads like an image view, so the view with id
   * iv_wink_tag must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout ivWinkTag;

  @NonNull
  public final ConstraintLayout layoutGenerationSchedule;

  @NonNull
  public final LinearLayout layoutWaitingPan;

  @NonNull
  public final LinearLayout layoutWaitingSkipQueue;

  @NonNull
  public final LinearLayout llUploadImagesContainer;

  @NonNull
  public final LinearLayout llUploadImagesPrompt;

  /**
   * loadingVideoView, progressLoading and retryLoading share the LoadingVideoView type but are
   * three separate views found under three different ids.
   */
  @NonNull
  public final LoadingVideoView loadingVideoView;

  @NonNull
  public final LottieAnimationView lottieWaiting;

  @NonNull
  public final LoadingVideoView progressLoading;

  @NonNull
  public final LoadingVideoView retryLoading;

  @NonNull
  public final BaseSkeletonShimmerView skeletonView;

  @NonNull
  public final AppCompatTextView textGenerationSchedule;

  @NonNull
  public final AppCompatImageView thumb;

  @NonNull
  public final AppCompatTextView tvGenerationFailed;

  @NonNull
  public final AppCompatTextView tvTemplateName;

  @NonNull
  public final AppCompatTextView tvUploadPrompt;

  @NonNull
  public final AppCompatTextView tvWaitingPeopleCount;

  /**
   * Private, so bind is the only way to build an instance, and bind reaches this call only after
   * every argument has been found non-null.
   */
  private ItemSinglePlayBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierThumbBottom, @NonNull View bg, @NonNull ConstraintLayout buttonRetry,
      @NonNull ImageView buttonRetryIcon, @NonNull AppCompatTextView buttonRetryText,
      @NonNull ConstraintLayout container, @NonNull FrameLayout frameLayoutAd,
      @NonNull ConstraintLayout headerContainer, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgDelete, @NonNull AppCompatImageView imgDownload,
      @NonNull AppCompatImageView imgGenerationFailed, @NonNull AppCompatImageView imgPlayPause,
      @NonNull AppCompatImageView imgShare, @NonNull AppCompatImageView imgVideoFlag,
      @NonNull AppCompatImageView ivJumpPromtDetail, @NonNull LinearLayout ivWinkTag,
      @NonNull ConstraintLayout layoutGenerationSchedule, @NonNull LinearLayout layoutWaitingPan,
      @NonNull LinearLayout layoutWaitingSkipQueue, @NonNull LinearLayout llUploadImagesContainer,
      @NonNull LinearLayout llUploadImagesPrompt, @NonNull LoadingVideoView loadingVideoView,
      @NonNull LottieAnimationView lottieWaiting, @NonNull LoadingVideoView progressLoading,
      @NonNull LoadingVideoView retryLoading, @NonNull BaseSkeletonShimmerView skeletonView,
      @NonNull AppCompatTextView textGenerationSchedule, @NonNull AppCompatImageView thumb,
      @NonNull AppCompatTextView tvGenerationFailed, @NonNull AppCompatTextView tvTemplateName,
      @NonNull AppCompatTextView tvUploadPrompt, @NonNull AppCompatTextView tvWaitingPeopleCount) {
    // Each assignment stores a reference to a live view in the inflated tree, so changes made
    // through a field show up on screen.
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierThumbBottom = barrierThumbBottom;
    this.bg = bg;
    this.buttonRetry = buttonRetry;
    this.buttonRetryIcon = buttonRetryIcon;
    this.buttonRetryText = buttonRetryText;
    this.container = container;
    this.frameLayoutAd = frameLayoutAd;
    this.headerContainer = headerContainer;
    this.imgClose = imgClose;
    this.imgDelete = imgDelete;
    this.imgDownload = imgDownload;
    this.imgGenerationFailed = imgGenerationFailed;
    this.imgPlayPause = imgPlayPause;
    this.imgShare = imgShare;
    this.imgVideoFlag = imgVideoFlag;
    this.ivJumpPromtDetail = ivJumpPromtDetail;
    this.ivWinkTag = ivWinkTag;
    this.layoutGenerationSchedule = layoutGenerationSchedule;
    this.layoutWaitingPan = layoutWaitingPan;
    this.layoutWaitingSkipQueue = layoutWaitingSkipQueue;
    this.llUploadImagesContainer = llUploadImagesContainer;
    this.llUploadImagesPrompt = llUploadImagesPrompt;
    this.loadingVideoView = loadingVideoView;
    this.lottieWaiting = lottieWaiting;
    this.progressLoading = progressLoading;
    this.retryLoading = retryLoading;
    this.skeletonView = skeletonView;
    this.textGenerationSchedule = textGenerationSchedule;
    this.thumb = thumb;
    this.tvGenerationFailed = tvGenerationFailed;
    this.tvTemplateName = tvTemplateName;
    this.tvUploadPrompt = tvUploadPrompt;
    this.tvWaitingPeopleCount = tvWaitingPeopleCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same stored root on every call.
    return rootView;
  }

  @NonNull
  public static ItemSinglePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root's layout_ attributes get
    // no LayoutParams from a parent and the root stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSinglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build LayoutParams for the root.
    // attachToRoot is false, so inflate returns the root itself rather than the parent and does
    // not add it.
    View root = inflater.inflate(R.layout.item_single_play, parent, false);
    // Attaching happens by hand after inflating. attachToParent true with a null parent throws
    // NullPointerException at addView, so a parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing id throws even though the root may
    // already be a child of parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected ids, not only one fresh from inflate. The
   * type of each lookup is checked only when it is assigned: a view of the wrong class under a
   * known id throws ClassCastException instead of reaching the missing-view path.
   */
  @NonNull
  public static ItemSinglePlayBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    // The labeled block lets break missingId skip the return and jump straight to the error code
    // after the block, so that code runs only when some lookup returned null.
    missingId: {
      // Lookups follow the field names in alphabetical order. For example, if both bg and thumb
      // are absent, the error names bg, because bg is checked third and thumb thirtieth.
      id = R.id.barrier;
      // findChildViewById searches below rootView. A rootView with no children therefore fails on
      // this very first lookup, and the error names barrier.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_thumb_bottom;
      Barrier barrierThumbBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierThumbBottom == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.button_retry;
      ConstraintLayout buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.button_retry_icon;
      ImageView buttonRetryIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetryIcon == null) {
        break missingId;
      }

      id = R.id.button_retry_text;
      AppCompatTextView buttonRetryText = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetryText == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.frameLayout_ad;
      FrameLayout frameLayoutAd = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutAd == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_delete;
      AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_download;
      AppCompatImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.img_generation_failed;
      AppCompatImageView imgGenerationFailed = ViewBindings.findChildViewById(rootView, id);
      if (imgGenerationFailed == null) {
        break missingId;
      }

      id = R.id.img_play_pause;
      AppCompatImageView imgPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayPause == null) {
        break missingId;
      }

      id = R.id.img_share;
      AppCompatImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.img_video_flag;
      AppCompatImageView imgVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoFlag == null) {
        break missingId;
      }

      id = R.id.iv_jump_promt_detail;
      AppCompatImageView ivJumpPromtDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivJumpPromtDetail == null) {
        break missingId;
      }

      // The lookup assigns whatever view carries iv_wink_tag to a LinearLayout variable, so an
      // image view placed under this id would throw ClassCastException here.
      id = R.id.iv_wink_tag;
      LinearLayout ivWinkTag = ViewBindings.findChildViewById(rootView, id);
      if (ivWinkTag == null) {
        break missingId;
      }

      id = R.id.layout_generation_schedule;
      ConstraintLayout layoutGenerationSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenerationSchedule == null) {
        break missingId;
      }

      id = R.id.layout_waiting_pan;
      LinearLayout layoutWaitingPan = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitingPan == null) {
        break missingId;
      }

      id = R.id.layout_waiting_skip_queue;
      LinearLayout layoutWaitingSkipQueue = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitingSkipQueue == null) {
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

      // The three LoadingVideoView lookups are independent. A layout that keeps loading_video_view
      // but drops retry_loading still fails, at the 27th check.
      id = R.id.loading_video_view;
      LoadingVideoView loadingVideoView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVideoView == null) {
        break missingId;
      }

      id = R.id.lottie_waiting;
      LottieAnimationView lottieWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lottieWaiting == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      LoadingVideoView progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.retry_loading;
      LoadingVideoView retryLoading = ViewBindings.findChildViewById(rootView, id);
      if (retryLoading == null) {
        break missingId;
      }

      id = R.id.skeleton_view;
      BaseSkeletonShimmerView skeletonView = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView == null) {
        break missingId;
      }

      id = R.id.text_generation_schedule;
      AppCompatTextView textGenerationSchedule = ViewBindings.findChildViewById(rootView, id);
      if (textGenerationSchedule == null) {
        break missingId;
      }

      id = R.id.thumb;
      AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tv_generation_failed;
      AppCompatTextView tvGenerationFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvGenerationFailed == null) {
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

      // Last of the 34 lookups; reaching the return below means every one of them found a view.
      id = R.id.tv_waiting_people_count;
      AppCompatTextView tvWaitingPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWaitingPeopleCount == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all 34 lookups pass. A root of another type that
      // holds every id therefore fails with ClassCastException, not with the missing-view message.
      return new ItemSinglePlayBinding((LinearLayout) rootView, barrier, barrierThumbBottom, bg,
          buttonRetry, buttonRetryIcon, buttonRetryText, container, frameLayoutAd, headerContainer,
          imgClose, imgDelete, imgDownload, imgGenerationFailed, imgPlayPause, imgShare,
          imgVideoFlag, ivJumpPromtDetail, ivWinkTag, layoutGenerationSchedule, layoutWaitingPan,
          layoutWaitingSkipQueue, llUploadImagesContainer, llUploadImagesPrompt, loadingVideoView,
          lottieWaiting, progressLoading, retryLoading, skeletonView, textGenerationSchedule, thumb,
          tvGenerationFailed, tvTemplateName, tvUploadPrompt, tvWaitingPeopleCount);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.dorvilio.ai:id/barrier" when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists on this path, so callers never receive one with a null field. The
    // message carries only the first missing name, even when several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

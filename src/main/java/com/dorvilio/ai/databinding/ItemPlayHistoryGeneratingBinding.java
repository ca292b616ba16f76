/*
 * Binds the views of the item_play_history_generating layout to typed final fields. inflate
 * creates the view tree and forwards its root to bind, which searches the root's descendants for
 * twelve required IDs in a fixed order. It then constructs the binding with the root cast to
 * ConstraintLayout. Lookup stops at the first missing ID and throws NullPointerException naming
 * it, so a partly built binding is never returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvilio.ai.R;
import com.dorvilio.ai.view.ThumbOverlapSeekBar;
import com.dorvilio.ai.view.textbanner.TextBannerView;

public final class ItemPlayHistoryGeneratingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgSpeedUp;

  @NonNull
  public final View coverDarkLayer;

  @NonNull
  public final LinearLayout getVipLayout;

  /**
   * A ConstraintLayout helper: setting its visibility applies to every view it references, so
   * callers can show or hide that set of views in one call.
   */
  @NonNull
  public final Group groupInQueue;

  @NonNull
  public final AppCompatImageView ivUpgradeIcon;

  @NonNull
  public final LinearLayout layoutWaitingSkipQueue;

  @NonNull
  public final LottieAnimationView lottieWaiting;

  @NonNull
  public final ThumbOverlapSeekBar pbGenerating;

  @NonNull
  public final TextBannerView tvBanner;

  @NonNull
  public final AppCompatTextView tvInQueue;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvUpgradeNow;

  /**
   * Only bind calls this, after confirming all twelve views exist, so every public field is
   * non-null for the binding's lifetime.
   */
  private ItemPlayHistoryGeneratingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgSpeedUp, @NonNull View coverDarkLayer,
      @NonNull LinearLayout getVipLayout, @NonNull Group groupInQueue,
      @NonNull AppCompatImageView ivUpgradeIcon, @NonNull LinearLayout layoutWaitingSkipQueue,
      @NonNull LottieAnimationView lottieWaiting, @NonNull ThumbOverlapSeekBar pbGenerating,
      @NonNull TextBannerView tvBanner, @NonNull AppCompatTextView tvInQueue,
      @NonNull AppCompatTextView tvProgress, @NonNull AppCompatTextView tvUpgradeNow) {
    this.rootView = rootView;
    this.bgSpeedUp = bgSpeedUp;
    this.coverDarkLayer = coverDarkLayer;
    this.getVipLayout = getVipLayout;
    this.groupInQueue = groupInQueue;
    this.ivUpgradeIcon = ivUpgradeIcon;
    this.layoutWaitingSkipQueue = layoutWaitingSkipQueue;
    this.lottieWaiting = lottieWaiting;
    this.pbGenerating = pbGenerating;
    this.tvBanner = tvBanner;
    this.tvInQueue = tvInQueue;
    this.tvProgress = tvProgress;
    this.tvUpgradeNow = tvUpgradeNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated top-level view; when inflate ran with attachToParent false, the caller
    // must add this view to a container itself.
    return rootView;
  }

  @NonNull
  public static ItemPlayHistoryGeneratingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so LayoutInflater sets no layout params on the root and the root's
    // layout_width and layout_height from the file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayHistoryGeneratingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout-param generation and always inflates with attachToRoot false,
    // so root is the layout's own top view rather than parent.
    View root = inflater.inflate(R.layout.item_play_history_generating, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayHistoryGeneratingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // Each step writes id before searching, so a break carries out the failing ID. If bg_speed_up
    // through layoutWaitingSkipQueue are found but lottie_waiting is not, the sixth check passes,
    // the seventh breaks and id equals R.id.lottie_waiting.
    missingId: {
      id = R.id.bg_speed_up;
      AppCompatImageView bgSpeedUp = ViewBindings.findChildViewById(rootView, id);
      if (bgSpeedUp == null) {
        break missingId;
      }

      id = R.id.cover_dark_layer;
      View coverDarkLayer = ViewBindings.findChildViewById(rootView, id);
      if (coverDarkLayer == null) {
        break missingId;
      }

      id = R.id.getVipLayout;
      LinearLayout getVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (getVipLayout == null) {
        break missingId;
      }

      id = R.id.group_in_queue;
      Group groupInQueue = ViewBindings.findChildViewById(rootView, id);
      if (groupInQueue == null) {
        break missingId;
      }

      id = R.id.ivUpgradeIcon;
      AppCompatImageView ivUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.layoutWaitingSkipQueue;
      LinearLayout layoutWaitingSkipQueue = ViewBindings.findChildViewById(rootView, id);
      if (layoutWaitingSkipQueue == null) {
        break missingId;
      }

      id = R.id.lottie_waiting;
      LottieAnimationView lottieWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lottieWaiting == null) {
        break missingId;
      }

      id = R.id.pb_generating;
      ThumbOverlapSeekBar pbGenerating = ViewBindings.findChildViewById(rootView, id);
      if (pbGenerating == null) {
        break missingId;
      }

      id = R.id.tvBanner;
      TextBannerView tvBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvBanner == null) {
        break missingId;
      }

      id = R.id.tv_in_queue;
      AppCompatTextView tvInQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvInQueue == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvUpgradeNow;
      AppCompatTextView tvUpgradeNow = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeNow == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast requires the root view itself to be a
      // ConstraintLayout, else ClassCastException is thrown here.
      return new ItemPlayHistoryGeneratingBinding((ConstraintLayout) rootView, bgSpeedUp,
          coverDarkLayer, getVipLayout, groupInQueue, ivUpgradeIcon, layoutWaitingSkipQueue,
          lottieWaiting, pbGenerating, tvBanner, tvInQueue, tvProgress, tvUpgradeNow);
    }
    // Only reached through a break. getResourceName turns the integer ID into its package:id/entry
    // name for the exception message, for example one ending in id/lottie_waiting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

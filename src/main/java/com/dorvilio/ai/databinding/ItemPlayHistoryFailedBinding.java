/*
 * Binds the views of the item_play_history_failed layout to typed final fields. Both inflate
 * methods build the view tree and pass its root to bind. bind looks up nine required descendants
 * by ID in a fixed order and hands them, with the root cast to ConstraintLayout, to the private
 * constructor. The first absent view ends the lookups with a NullPointerException naming its ID.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.HorizontalIndicatorView;
import com.dorvilio.ai.view.OvalImageView;
import com.dorvilio.ai.widget.ViewPager2Container;

public final class ItemPlayHistoryFailedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper, not a drawn view; its position is computed from the edges of the
   * views it references.
   */
  @NonNull
  public final Barrier barrierToast;

  @NonNull
  public final View bgBottomPan;

  @NonNull
  public final OvalImageView bgToast;

  @NonNull
  public final View coverDarkLayer;

  @NonNull
  public final HorizontalIndicatorView indicator;

  @NonNull
  public final AppCompatImageView ivFailed;

  @NonNull
  public final AppCompatTextView tvLoading;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final ViewPager2Container viewPager2Container;

  /**
   * Private so every instance comes from bind, which has already checked that none of these
   * arguments is null; the fields are set once here and never reassigned.
   */
  private ItemPlayHistoryFailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierToast, @NonNull View bgBottomPan, @NonNull OvalImageView bgToast,
      @NonNull View coverDarkLayer, @NonNull HorizontalIndicatorView indicator,
      @NonNull AppCompatImageView ivFailed, @NonNull AppCompatTextView tvLoading,
      @NonNull ViewPager2 viewPager2, @NonNull ViewPager2Container viewPager2Container) {
    this.rootView = rootView;
    this.barrierToast = barrierToast;
    this.bgBottomPan = bgBottomPan;
    this.bgToast = bgToast;
    this.coverDarkLayer = coverDarkLayer;
    this.indicator = indicator;
    this.ivFailed = ivFailed;
    this.tvLoading = tvLoading;
    this.viewPager2 = viewPager2;
    this.viewPager2Container = viewPager2Container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayHistoryFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params for the root, so the root's
    // layout_width and layout_height from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayHistoryFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can generate matching layout params. attachToRoot is
    // always false, so the returned view is the layout's own root, not parent.
    View root = inflater.inflate(R.layout.item_play_history_failed, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayHistoryFailedBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // id is assigned before every lookup, so when a break leaves the block it still holds the ID
    // that was not found. If bg_toast is absent, barrier_toast and bg_bottom_pan succeed and id
    // ends as R.id.bg_toast.
    missingId: {
      id = R.id.barrier_toast;
      Barrier barrierToast = ViewBindings.findChildViewById(rootView, id);
      if (barrierToast == null) {
        break missingId;
      }

      id = R.id.bg_bottom_pan;
      View bgBottomPan = ViewBindings.findChildViewById(rootView, id);
      if (bgBottomPan == null) {
        break missingId;
      }

      id = R.id.bg_toast;
      OvalImageView bgToast = ViewBindings.findChildViewById(rootView, id);
      if (bgToast == null) {
        break missingId;
      }

      id = R.id.cover_dark_layer;
      View coverDarkLayer = ViewBindings.findChildViewById(rootView, id);
      if (coverDarkLayer == null) {
        break missingId;
      }

      id = R.id.indicator;
      HorizontalIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_failed;
      AppCompatImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      AppCompatTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      id = R.id.viewPager2Container;
      ViewPager2Container viewPager2Container = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2Container == null) {
        break missingId;
      }

      // Reached only when all nine views exist; rootView must itself be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ItemPlayHistoryFailedBinding((ConstraintLayout) rootView, barrierToast, bgBottomPan,
          bgToast, coverDarkLayer, indicator, ivFailed, tvLoading, viewPager2, viewPager2Container);
    }
    // getResourceName yields the full package:id/name form, for example one ending in id/bg_toast,
    // so the message names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.subscribe_no_ad_dialog_bottom_sheet, exposing ten descendants of its
 * ConstraintLayout root as typed final fields: plain View, TextView and ImageView instances and
 * one RecyclerView. Instances come only from bind, reached directly or through inflate after the
 * layout is inflated. bind resolves all ten IDs in a fixed order, from buttonBackground to
 * tvTitle, and stops at the first one that is absent, so any returned binding has every field set.
 * The root must be a ConstraintLayout, because bind casts it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class SubscribeNoAdDialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View buttonBackground;

  @NonNull
  public final TextView buttonTitle;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View dragHandle;

  @NonNull
  public final ImageView imgAd;

  @NonNull
  public final View layoutFeature;

  /**
   * The binding only looks this view up; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters follow the order in which bind collects them, and each is stored unchanged in its
   * field.
   */
  private SubscribeNoAdDialogBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull View buttonBackground, @NonNull TextView buttonTitle, @NonNull ImageView close,
      @NonNull View dragHandle, @NonNull ImageView imgAd, @NonNull View layoutFeature,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDesc, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonBackground = buttonBackground;
    this.buttonTitle = buttonTitle;
    this.close = close;
    this.dragHandle = dragHandle;
    this.imgAd = imgAd;
    this.layoutFeature = layoutFeature;
    this.recyclerView = recyclerView;
    this.tvDesc = tvDesc;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeNoAdDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeNoAdDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment is decided by attachToParent and done
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subscribe_no_ad_dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeNoAdDialogBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, and the first null jumps past the return; for example, with
    // buttonBackground, buttonTitle and close found but dragHandle absent, id holds dragHandle
    // when control reaches the throw, and imgAd through tvTitle are never looked up.
    missingId: {
      id = R.id.buttonBackground;
      View buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.buttonTitle;
      TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.imgAd;
      ImageView imgAd = ViewBindings.findChildViewById(rootView, id);
      if (imgAd == null) {
        break missingId;
      }

      id = R.id.layoutFeature;
      View layoutFeature = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeature == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all ten lookups succeeded; a root of another class throws
      // ClassCastException.
      return new SubscribeNoAdDialogBottomSheetBinding((ConstraintLayout) rootView, buttonBackground,
          buttonTitle, close, dragHandle, imgAd, layoutFeature, recyclerView, tvDesc, tvPrice,
          tvTitle);
    }
    // Resolves the failing ID to a resource name; an ID unknown to these resources would raise
    // Resources.NotFoundException here instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

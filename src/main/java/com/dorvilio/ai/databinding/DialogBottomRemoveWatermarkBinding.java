/*
 * Binds the dialog_bottom_remove_watermark layout to eight typed view fields plus its
 * ConstraintLayout root. The inflate overloads inflate the layout, optionally attach it to a
 * parent, and hand the root to bind. bind fetches each id in a fixed order and returns a fully
 * populated binding only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first id that was absent, so no half-filled binding ever exists.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogBottomRemoveWatermarkBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; callers add it to a dialog or window
   * themselves.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgBtn;

  /**
   * Filled from R.id.cardView. The generic lookup result is checked against CardView when it is
   * assigned in bind, so a different widget type under that id fails there with
   * ClassCastException.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final ImageView thumbBg;

  @NonNull
  public final TextView tvLeftTimes;

  @NonNull
  public final TextView tvRemoveWatermark;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after all eight lookups returned non-null views, which is what the
   * NonNull annotations on the fields rely on.
   */
  private DialogBottomRemoveWatermarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgBtn, @NonNull CardView cardView, @NonNull ImageView ivAd,
      @NonNull ImageView thumb, @NonNull ImageView thumbBg, @NonNull TextView tvLeftTimes,
      @NonNull TextView tvRemoveWatermark, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bgBtn = bgBtn;
    this.cardView = cardView;
    this.ivAd = ivAd;
    this.thumb = thumb;
    this.thumbBg = thumbBg;
    this.tvLeftTimes = tvLeftTimes;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false; passing true here would fail, because addView would
    // be called on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomRemoveWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater; it is always false there. Attaching happens in
    // the next step, so bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_bottom_remove_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomRemoveWatermarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookup order decides which id gets reported when several are missing: with both thumb
    // and tv_title absent, the break at thumb fires first, and only thumb is named.
    missingId: {
      id = R.id.bg_btn;
      View bgBtn = ViewBindings.findChildViewById(rootView, id);
      if (bgBtn == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.thumb_bg;
      ImageView thumbBg = ViewBindings.findChildViewById(rootView, id);
      if (thumbBg == null) {
        break missingId;
      }

      id = R.id.tv_left_times;
      TextView tvLeftTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTimes == null) {
        break missingId;
      }

      id = R.id.tv_remove_watermark;
      TextView tvRemoveWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveWatermark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout assumes the layout's top element has that type; bind
      // called on any other view type throws ClassCastException.
      return new DialogBottomRemoveWatermarkBinding((ConstraintLayout) rootView, bgBtn, cardView,
          ivAd, thumb, thumbBg, tvLeftTimes, tvRemoveWatermark, tvTitle);
    }
    // This line runs only after a break. The resource name comes from the Resources of the root's
    // context, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_img2video_buttons layout, a ConstraintLayout root with a generate area, a
 * credits text, a warning icon and a warning text, to typed fields. inflate builds the tree and
 * passes it to bind. bind finds the five children in order and, if any one is absent, throws a
 * NullPointerException naming the first, so a returned binding always has every field set.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class LayoutImg2videoButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutGenerate;

  /**
   * This is an AppCompatTextView, not an image view, so ImageView methods such as setImageResource
   * cannot be called on it.
   */
  @NonNull
  public final AppCompatTextView imgGenerate;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final AppCompatTextView tvTxtToVideoGenerateConsumptionCredits;

  @NonNull
  public final AppCompatTextView tvWarning;

  private LayoutImg2videoButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutGenerate, @NonNull AppCompatTextView imgGenerate,
      @NonNull ImageView ivWarning, @NonNull AppCompatTextView tvTxtToVideoGenerateConsumptionCredits,
      @NonNull AppCompatTextView tvWarning) {
    this.rootView = rootView;
    this.constraintLayoutGenerate = constraintLayoutGenerate;
    this.imgGenerate = imgGenerate;
    this.ivWarning = ivWarning;
    this.tvTxtToVideoGenerateConsumptionCredits = tvTxtToVideoGenerateConsumptionCredits;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImg2videoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImg2videoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; attaching, when requested, is done by the next step and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_img2video_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImg2videoButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id constraintLayout_generate mixes camelCase and snake_case and appears in R.id
      // exactly as written; lookups run in the order shown, and id is updated before each one.
      id = R.id.constraintLayout_generate;
      ConstraintLayout constraintLayoutGenerate = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutGenerate == null) {
        break missingId;
      }

      id = R.id.img_generate;
      AppCompatTextView imgGenerate = ViewBindings.findChildViewById(rootView, id);
      if (imgGenerate == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.tv_txt_to_video_generate_consumption_credits;
      AppCompatTextView tvTxtToVideoGenerateConsumptionCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvTxtToVideoGenerateConsumptionCredits == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      AppCompatTextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the top of the tree; any other root type throws
      // ClassCastException.
      return new LayoutImg2videoButtonsBinding((ConstraintLayout) rootView, constraintLayoutGenerate,
          imgGenerate, ivWarning, tvTxtToVideoGenerateConsumptionCredits, tvWarning);
    }
    // id holds the last value assigned before the break, which is the view not found. For example,
    // if iv_warning is absent, id is R.id.iv_warning and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

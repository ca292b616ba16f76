/*
 * Binds the twenty identified views of the dialog_sheet_txt_to_video_setting_no_motion_strength
 * layout to typed final fields. Both inflate overloads funnel into bind, which resolves each id in
 * turn, stops at the first one that is absent and throws with its resource name. Only a complete
 * set of views reaches the private constructor, and the object holds nothing besides those
 * references, which never change after construction.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

/**
 * Shares several ids with the motion-strength settings sheet, such as aspectRatio1_1 and
 * text_setting, so both sheets address those views by the same id even where the view types behind
 * them differ.
 */
public final class DialogSheetTxtToVideoSettingNoMotionStrengthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id.aspectRatio1_1 as an AppCompatImageView; the same id is a ConstraintLayout in
   * the other settings sheet, so the field type depends on which binding class is in use.
   */
  @NonNull
  public final AppCompatImageView aspectRatio11;

  @NonNull
  public final AppCompatImageView aspectRatio169;

  @NonNull
  public final AppCompatImageView aspectRatio916;

  @NonNull
  public final ConstraintLayout aspectRatioConstraintLayout;

  @NonNull
  public final ConstraintLayout durationLayout;

  /**
   * Guideline views only serve as ConstraintLayout anchors, yet bind still requires them, so
   * deleting one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatImageView imageTrue;

  @NonNull
  public final AppCompatImageView imgFens;

  @NonNull
  public final ConstraintLayout modelLayout;

  /**
   * Field names are the ids turned into camelCase, so texDuration follows the id's own spelling;
   * renaming the id in the layout renames this field and breaks every caller that uses it.
   */
  @NonNull
  public final AppCompatTextView texDuration;

  @NonNull
  public final AppCompatTextView texModel;

  @NonNull
  public final AppCompatTextView textAspectRatio;

  @NonNull
  public final AppCompatTextView textFens;

  @NonNull
  public final AppCompatTextView textFives;

  @NonNull
  public final AppCompatTextView textHighQuality;

  @NonNull
  public final AppCompatTextView textImageChooseRatio;

  @NonNull
  public final AppCompatTextView textSetting;

  @NonNull
  public final AppCompatTextView textTurbo;

  /**
   * Typed as plain View, so any widget class may carry R.id.view in the layout without a cast
   * failure in bind, but callers get only View methods through it.
   */
  @NonNull
  public final View view;

  /**
   * Reached only from bind, after every one of the twenty arguments has been checked for null.
   */
  private DialogSheetTxtToVideoSettingNoMotionStrengthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView aspectRatio11, @NonNull AppCompatImageView aspectRatio169,
      @NonNull AppCompatImageView aspectRatio916, @NonNull ConstraintLayout aspectRatioConstraintLayout,
      @NonNull ConstraintLayout durationLayout, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull AppCompatImageView imageTrue,
      @NonNull AppCompatImageView imgFens, @NonNull ConstraintLayout modelLayout,
      @NonNull AppCompatTextView texDuration, @NonNull AppCompatTextView texModel,
      @NonNull AppCompatTextView textAspectRatio, @NonNull AppCompatTextView textFens,
      @NonNull AppCompatTextView textFives, @NonNull AppCompatTextView textHighQuality,
      @NonNull AppCompatTextView textImageChooseRatio, @NonNull AppCompatTextView textSetting,
      @NonNull AppCompatTextView textTurbo, @NonNull View view) {
    this.rootView = rootView;
    this.aspectRatio11 = aspectRatio11;
    this.aspectRatio169 = aspectRatio169;
    this.aspectRatio916 = aspectRatio916;
    this.aspectRatioConstraintLayout = aspectRatioConstraintLayout;
    this.durationLayout = durationLayout;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageTrue = imageTrue;
    this.imgFens = imgFens;
    this.modelLayout = modelLayout;
    this.texDuration = texDuration;
    this.texModel = texModel;
    this.textAspectRatio = textAspectRatio;
    this.textFens = textFens;
    this.textFives = textFives;
    this.textHighQuality = textHighQuality;
    this.textImageChooseRatio = textImageChooseRatio;
    this.textSetting = textSetting;
    this.textTurbo = textTurbo;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetTxtToVideoSettingNoMotionStrengthBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetTxtToVideoSettingNoMotionStrengthBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching is left to the explicit
    // add below so it happens at most once.
    View root = inflater.inflate(R.layout.dialog_sheet_txt_to_video_setting_no_motion_strength, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Sends the inflated root through the same checks as a direct bind call, so a layout that
    // lacks any required id fails at inflate time.
    return bind(root);
  }

  @NonNull
  public static DialogSheetTxtToVideoSettingNoMotionStrengthBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out to the throw after this block; returning from inside
    // the block on success means that code runs only with id set to the failing id.
    missingId: {
      id = R.id.aspectRatio1_1;
      AppCompatImageView aspectRatio11 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio11 == null) {
        break missingId;
      }

      id = R.id.aspectRatio16_9;
      AppCompatImageView aspectRatio169 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio169 == null) {
        break missingId;
      }

      id = R.id.aspectRatio9_16;
      AppCompatImageView aspectRatio916 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio916 == null) {
        break missingId;
      }

      id = R.id.aspectRatioConstraintLayout;
      ConstraintLayout aspectRatioConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioConstraintLayout == null) {
        break missingId;
      }

      id = R.id.durationLayout;
      ConstraintLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.guideline1;
      // Lookups run in a fixed order, so the earliest absent id is the one reported: with both
      // guideline1 and view missing, guideline1 is checked sixth and view twentieth, so guideline1
      // is named.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imageTrue;
      AppCompatImageView imageTrue = ViewBindings.findChildViewById(rootView, id);
      if (imageTrue == null) {
        break missingId;
      }

      id = R.id.imgFens;
      AppCompatImageView imgFens = ViewBindings.findChildViewById(rootView, id);
      if (imgFens == null) {
        break missingId;
      }

      id = R.id.modelLayout;
      ConstraintLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.texDuration;
      AppCompatTextView texDuration = ViewBindings.findChildViewById(rootView, id);
      if (texDuration == null) {
        break missingId;
      }

      id = R.id.texModel;
      AppCompatTextView texModel = ViewBindings.findChildViewById(rootView, id);
      if (texModel == null) {
        break missingId;
      }

      id = R.id.text_aspect_ratio;
      AppCompatTextView textAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (textAspectRatio == null) {
        break missingId;
      }

      id = R.id.textFens;
      AppCompatTextView textFens = ViewBindings.findChildViewById(rootView, id);
      if (textFens == null) {
        break missingId;
      }

      id = R.id.textFives;
      AppCompatTextView textFives = ViewBindings.findChildViewById(rootView, id);
      if (textFives == null) {
        break missingId;
      }

      id = R.id.textHighQuality;
      AppCompatTextView textHighQuality = ViewBindings.findChildViewById(rootView, id);
      if (textHighQuality == null) {
        break missingId;
      }

      id = R.id.textImageChooseRatio;
      AppCompatTextView textImageChooseRatio = ViewBindings.findChildViewById(rootView, id);
      if (textImageChooseRatio == null) {
        break missingId;
      }

      id = R.id.text_setting;
      AppCompatTextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      id = R.id.textTurbo;
      AppCompatTextView textTurbo = ViewBindings.findChildViewById(rootView, id);
      if (textTurbo == null) {
        break missingId;
      }

      id = R.id.view;
      // findChildViewById looks only below rootView, so the root itself never satisfies this or
      // any other lookup.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; another root type fails here with a
      // ClassCastException instead of the missing-view message.
      return new DialogSheetTxtToVideoSettingNoMotionStrengthBinding((ConstraintLayout) rootView,
          aspectRatio11, aspectRatio169, aspectRatio916, aspectRatioConstraintLayout, durationLayout,
          guideline1, guideline2, imageTrue, imgFens, modelLayout, texDuration, texModel,
          textAspectRatio, textFens, textFives, textHighQuality, textImageChooseRatio, textSetting,
          textTurbo, view);
    }
    // getResourceName yields the package:type/entry form, so a missing guideline1 produces a
    // message ending in :id/guideline1.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind and both inflate overloads true to their
    // @NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the dialog_sheet_txt_to_image_setting_no_motion_strength layout and holds final
 * references to its ConstraintLayout root and 22 child views: two nested ConstraintLayouts, two
 * FrameLayouts, eleven image views, six text views and one plain View. Both inflate overloads hand
 * the new tree to bind. bind resolves every child by ID in a fixed order and builds the object
 * through the private constructor only when none is missing. A missing view ends in an exception
 * naming its ID, so code holding an instance can use any field without null checks. The binding
 * keeps no other state.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogSheetTxtToImageSettingNoMotionStrengthBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot. bind casts the passed view to this type, so the
   * layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * addWrapper and subtractionWrapper are FrameLayouts, separate from the image views textAdd and
   * textSubtraction declared below.
   */
  @NonNull
  public final FrameLayout addWrapper;

  /**
   * The seven aspectRatio fields are distinct AppCompatImageView instances, each looked up and
   * required on its own; none is derived from another.
   */
  @NonNull
  public final AppCompatImageView aspectRatio11;

  @NonNull
  public final AppCompatImageView aspectRatio169;

  @NonNull
  public final AppCompatImageView aspectRatio23;

  @NonNull
  public final AppCompatImageView aspectRatio32;

  @NonNull
  public final AppCompatImageView aspectRatio34;

  @NonNull
  public final AppCompatImageView aspectRatio43;

  @NonNull
  public final AppCompatImageView aspectRatio916;

  /**
   * A ConstraintLayout distinct from the root. Lookups search the whole subtree below the root, so
   * views placed inside it are found without going through this field.
   */
  @NonNull
  public final ConstraintLayout aspectRatioConstraintLayout;

  @NonNull
  public final ConstraintLayout chooseImagesLayout;

  @NonNull
  public final AppCompatImageView imageChooseCount;

  @NonNull
  public final AppCompatImageView imageTrue;

  @NonNull
  public final FrameLayout subtractionWrapper;

  /**
   * Typed as AppCompatImageView despite the text prefix, so image methods apply, not setText; the
   * same holds for textSubtraction.
   */
  @NonNull
  public final AppCompatImageView textAdd;

  @NonNull
  public final AppCompatTextView textAspectRatio;

  @NonNull
  public final AppCompatTextView textImageChooseCount;

  @NonNull
  public final AppCompatTextView textImageChooseRatio;

  @NonNull
  public final AppCompatTextView textImageCount;

  @NonNull
  public final AppCompatTextView textNum;

  @NonNull
  public final AppCompatTextView textSetting;

  @NonNull
  public final AppCompatImageView textSubtraction;

  /**
   * Declared as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Takes views already checked non-null by bind; being private, it is reachable only through
   * bind.
   */
  private DialogSheetTxtToImageSettingNoMotionStrengthBinding(
      @NonNull final ConstraintLayout rootView, @NonNull final FrameLayout addWrapper,
      @NonNull final AppCompatImageView aspectRatio11,
      @NonNull final AppCompatImageView aspectRatio169,
      @NonNull final AppCompatImageView aspectRatio23,
      @NonNull final AppCompatImageView aspectRatio32,
      @NonNull final AppCompatImageView aspectRatio34,
      @NonNull final AppCompatImageView aspectRatio43,
      @NonNull final AppCompatImageView aspectRatio916,
      @NonNull final ConstraintLayout aspectRatioConstraintLayout,
      @NonNull final ConstraintLayout chooseImagesLayout,
      @NonNull final AppCompatImageView imageChooseCount,
      @NonNull final AppCompatImageView imageTrue,
      @NonNull final FrameLayout subtractionWrapper, @NonNull final AppCompatImageView textAdd,
      @NonNull final AppCompatTextView textAspectRatio,
      @NonNull final AppCompatTextView textImageChooseCount,
      @NonNull final AppCompatTextView textImageChooseRatio,
      @NonNull final AppCompatTextView textImageCount, @NonNull final AppCompatTextView textNum,
      @NonNull final AppCompatTextView textSetting,
      @NonNull final AppCompatImageView textSubtraction, @NonNull final View view) {
    this.rootView = rootView;
    this.addWrapper = addWrapper;
    this.aspectRatio11 = aspectRatio11;
    this.aspectRatio169 = aspectRatio169;
    this.aspectRatio23 = aspectRatio23;
    this.aspectRatio32 = aspectRatio32;
    this.aspectRatio34 = aspectRatio34;
    this.aspectRatio43 = aspectRatio43;
    this.aspectRatio916 = aspectRatio916;
    this.aspectRatioConstraintLayout = aspectRatioConstraintLayout;
    this.chooseImagesLayout = chooseImagesLayout;
    this.imageChooseCount = imageChooseCount;
    this.imageTrue = imageTrue;
    this.subtractionWrapper = subtractionWrapper;
    this.textAdd = textAdd;
    this.textAspectRatio = textAspectRatio;
    this.textImageChooseCount = textImageChooseCount;
    this.textImageChooseRatio = textImageChooseRatio;
    this.textImageCount = textImageCount;
    this.textNum = textNum;
    this.textSetting = textSetting;
    this.textSubtraction = textSubtraction;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller places getRoot() into its container
   * or dialog.
   */
  @NonNull
  public static DialogSheetTxtToImageSettingNoMotionStrengthBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetTxtToImageSettingNoMotionStrengthBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, letting bind start
    // from it; a non-null parent only contributes layout params here. Attaching, when requested,
    // is a separate addView that needs parent to be non-null.
    final View root = inflater.inflate(R.layout.dialog_sheet_txt_to_image_setting_no_motion_strength, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetTxtToImageSettingNoMotionStrengthBinding bind(
      @NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The 22 lookups run in the order of the fields, and id is assigned before each one, so a
    // break leaves it at the first absent view. For example, if addWrapper and aspectRatio1_1
    // exist but aspectRatio16_9 does not, the break happens on the third check with id holding
    // R.id.aspectRatio16_9. Later views are then never searched.
    missingId: {
      id = R.id.addWrapper;
      // findChildViewById searches the descendants of rootView and returns null rather than
      // throwing when nothing matches, which is why every result is tested.
      FrameLayout addWrapper = ViewBindings.findChildViewById(rootView, id);
      if (addWrapper == null) {
        break missingId;
      }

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

      id = R.id.aspectRatio2_3;
      AppCompatImageView aspectRatio23 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio23 == null) {
        break missingId;
      }

      id = R.id.aspectRatio3_2;
      AppCompatImageView aspectRatio32 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio32 == null) {
        break missingId;
      }

      id = R.id.aspectRatio3_4;
      AppCompatImageView aspectRatio34 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio34 == null) {
        break missingId;
      }

      id = R.id.aspectRatio4_3;
      AppCompatImageView aspectRatio43 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio43 == null) {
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

      id = R.id.chooseImagesLayout;
      ConstraintLayout chooseImagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseImagesLayout == null) {
        break missingId;
      }

      id = R.id.imageChooseCount;
      AppCompatImageView imageChooseCount = ViewBindings.findChildViewById(rootView, id);
      if (imageChooseCount == null) {
        break missingId;
      }

      id = R.id.imageTrue;
      AppCompatImageView imageTrue = ViewBindings.findChildViewById(rootView, id);
      if (imageTrue == null) {
        break missingId;
      }

      id = R.id.subtractionWrapper;
      FrameLayout subtractionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (subtractionWrapper == null) {
        break missingId;
      }

      id = R.id.textAdd;
      AppCompatImageView textAdd = ViewBindings.findChildViewById(rootView, id);
      if (textAdd == null) {
        break missingId;
      }

      // This ID uses underscores while most neighbours use camelCase. The R.id name has to match
      // the layout's ID exactly, as does text_setting.
      id = R.id.text_aspect_ratio;
      AppCompatTextView textAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (textAspectRatio == null) {
        break missingId;
      }

      id = R.id.textImageChooseCount;
      AppCompatTextView textImageChooseCount = ViewBindings.findChildViewById(rootView, id);
      if (textImageChooseCount == null) {
        break missingId;
      }

      id = R.id.textImageChooseRatio;
      AppCompatTextView textImageChooseRatio = ViewBindings.findChildViewById(rootView, id);
      if (textImageChooseRatio == null) {
        break missingId;
      }

      id = R.id.textImageCount;
      AppCompatTextView textImageCount = ViewBindings.findChildViewById(rootView, id);
      if (textImageCount == null) {
        break missingId;
      }

      id = R.id.textNum;
      AppCompatTextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.text_setting;
      AppCompatTextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      id = R.id.textSubtraction;
      AppCompatImageView textSubtraction = ViewBindings.findChildViewById(rootView, id);
      if (textSubtraction == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all 22 checks pass, so every argument is non-null; the cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new DialogSheetTxtToImageSettingNoMotionStrengthBinding((ConstraintLayout) rootView,
          addWrapper, aspectRatio11, aspectRatio169, aspectRatio23, aspectRatio32, aspectRatio34,
          aspectRatio43, aspectRatio916, aspectRatioConstraintLayout, chooseImagesLayout,
          imageChooseCount, imageTrue, subtractionWrapper, textAdd, textAspectRatio,
          textImageChooseCount, textImageChooseRatio, textImageCount, textNum, textSetting,
          textSubtraction, view);
    }
    // getResourceName maps the numeric ID to its package:type/entry form, so the
    // NullPointerException message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the dialog_sheet_txt_to_video_setting layout to typed fields so callers reach
 * them without repeated lookups. Callers either inflate the layout through one of the inflate
 * overloads, which both end in bind, or call bind on a view tree they already hold. bind checks
 * all sixteen child ids in a fixed sequence and builds an instance only when every one resolves;
 * otherwise it throws, so an object of this class never holds a null view.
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

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.seekbar.SignSeekBar;

/**
 * Every field is final and set once in the private constructor, which only bind calls, so the
 * references never change after an instance exists.
 */
public final class DialogSheetTxtToVideoSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id.aspectRatio1_1; here that id names a ConstraintLayout, while the
   * no-motion-strength sheet uses the same id for an AppCompatImageView, so code shared by both
   * sheets cannot rely on one field type.
   */
  @NonNull
  public final ConstraintLayout aspectRatio11;

  @NonNull
  public final ConstraintLayout aspectRatio169;

  @NonNull
  public final ConstraintLayout aspectRatio916;

  @NonNull
  public final ConstraintLayout aspectRatioConstraintLayout;

  @NonNull
  public final AppCompatImageView img11;

  @NonNull
  public final AppCompatImageView img169;

  @NonNull
  public final AppCompatImageView img916;

  @NonNull
  public final AppCompatImageView imgReset;

  @NonNull
  public final ConstraintLayout motionStrengthConstraintLayout;

  /**
   * bind assigns the found view to this SignSeekBar type, so the element under R.id.seekbar in the
   * layout must be that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final SignSeekBar seekbar;

  @NonNull
  public final AppCompatTextView text11;

  @NonNull
  public final AppCompatTextView text169;

  @NonNull
  public final AppCompatTextView text916;

  @NonNull
  public final AppCompatTextView textAspectRatio;

  @NonNull
  public final AppCompatTextView textMotionStrength;

  @NonNull
  public final AppCompatTextView textSetting;

  /**
   * Private so that an instance can only come from bind, after every argument has been checked for
   * null.
   */
  private DialogSheetTxtToVideoSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aspectRatio11, @NonNull ConstraintLayout aspectRatio169,
      @NonNull ConstraintLayout aspectRatio916, @NonNull ConstraintLayout aspectRatioConstraintLayout,
      @NonNull AppCompatImageView img11, @NonNull AppCompatImageView img169,
      @NonNull AppCompatImageView img916, @NonNull AppCompatImageView imgReset,
      @NonNull ConstraintLayout motionStrengthConstraintLayout, @NonNull SignSeekBar seekbar,
      @NonNull AppCompatTextView text11, @NonNull AppCompatTextView text169,
      @NonNull AppCompatTextView text916, @NonNull AppCompatTextView textAspectRatio,
      @NonNull AppCompatTextView textMotionStrength, @NonNull AppCompatTextView textSetting) {
    this.rootView = rootView;
    this.aspectRatio11 = aspectRatio11;
    this.aspectRatio169 = aspectRatio169;
    this.aspectRatio916 = aspectRatio916;
    this.aspectRatioConstraintLayout = aspectRatioConstraintLayout;
    this.img11 = img11;
    this.img169 = img169;
    this.img916 = img916;
    this.imgReset = imgReset;
    this.motionStrengthConstraintLayout = motionStrengthConstraintLayout;
    this.seekbar = seekbar;
    this.text11 = text11;
    this.text169 = text169;
    this.text916 = text916;
    this.textAspectRatio = textAspectRatio;
    this.textMotionStrength = textMotionStrength;
    this.textSetting = textSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetTxtToVideoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetTxtToVideoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it; the false
    // flag defers attaching so the add below happens at most once, under the caller's choice.
    View root = inflater.inflate(R.layout.dialog_sheet_txt_to_video_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout file lacking any required id fails
    // here at inflate time.
    return bind(root);
  }

  @NonNull
  public static DialogSheetTxtToVideoSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    // Each failed lookup breaks out to the throw after this block, while full success returns from
    // inside it, so the code after the block runs only with id holding the id that failed.
    missingId: {
      id = R.id.aspectRatio1_1;
      // findChildViewById searches the children of rootView, not rootView itself, so an id carried
      // only by the root would count as missing.
      ConstraintLayout aspectRatio11 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio11 == null) {
        break missingId;
      }

      id = R.id.aspectRatio16_9;
      ConstraintLayout aspectRatio169 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio169 == null) {
        break missingId;
      }

      id = R.id.aspectRatio9_16;
      ConstraintLayout aspectRatio916 = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatio916 == null) {
        break missingId;
      }

      id = R.id.aspectRatioConstraintLayout;
      ConstraintLayout aspectRatioConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioConstraintLayout == null) {
        break missingId;
      }

      id = R.id.img_1_1;
      AppCompatImageView img11 = ViewBindings.findChildViewById(rootView, id);
      if (img11 == null) {
        break missingId;
      }

      id = R.id.img_16_9;
      AppCompatImageView img169 = ViewBindings.findChildViewById(rootView, id);
      if (img169 == null) {
        break missingId;
      }

      id = R.id.img_9_16;
      AppCompatImageView img916 = ViewBindings.findChildViewById(rootView, id);
      if (img916 == null) {
        break missingId;
      }

      id = R.id.img_reset;
      AppCompatImageView imgReset = ViewBindings.findChildViewById(rootView, id);
      if (imgReset == null) {
        break missingId;
      }

      id = R.id.motionStrengthConstraintLayout;
      ConstraintLayout motionStrengthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionStrengthConstraintLayout == null) {
        break missingId;
      }

      // The order of checks decides which id is reported when several are missing: with both
      // img_reset and seekbar absent, img_reset is checked eighth and seekbar tenth, so img_reset
      // is named.
      id = R.id.seekbar;
      SignSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.text_1_1;
      AppCompatTextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text_16_9;
      AppCompatTextView text169 = ViewBindings.findChildViewById(rootView, id);
      if (text169 == null) {
        break missingId;
      }

      id = R.id.text_9_16;
      AppCompatTextView text916 = ViewBindings.findChildViewById(rootView, id);
      if (text916 == null) {
        break missingId;
      }

      id = R.id.text_aspect_ratio;
      AppCompatTextView textAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (textAspectRatio == null) {
        break missingId;
      }

      id = R.id.text_motion_strength;
      AppCompatTextView textMotionStrength = ViewBindings.findChildViewById(rootView, id);
      if (textMotionStrength == null) {
        break missingId;
      }

      id = R.id.text_setting;
      AppCompatTextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new DialogSheetTxtToVideoSettingBinding((ConstraintLayout) rootView, aspectRatio11,
          aspectRatio169, aspectRatio916, aspectRatioConstraintLayout, img11, img169, img916,
          imgReset, motionStrengthConstraintLayout, seekbar, text11, text169, text916,
          textAspectRatio, textMotionStrength, textSetting);
    }
    // getResourceName returns the full name in package:type/entry form, so a missing seekbar gives
    // a message ending in :id/seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

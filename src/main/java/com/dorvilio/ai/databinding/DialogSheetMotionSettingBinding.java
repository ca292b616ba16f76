/*
 * Binds the dialog_sheet_motion_setting layout to typed fields: four SignSeekBar controls, their
 * labels, two reset images and several nested ConstraintLayouts. Either inflate overload inflates
 * the layout and hands the root to bind. bind casts the root first and then resolves thirteen
 * child IDs in declaration order. If every one is found, the private constructor stores them;
 * otherwise a NullPointerException names the first ID that is missing.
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

public final class DialogSheetMotionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, not a child found by ID, so it is the same object as rootView
   * and getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imgReset;

  @NonNull
  public final AppCompatImageView imgResetCameraControl;

  @NonNull
  public final ConstraintLayout motionConstraintLayout;

  @NonNull
  public final ConstraintLayout motionStrengthConstraintLayout;

  /**
   * seekbar and the three axis bars share one type; only the ID used in bind tells them apart.
   */
  @NonNull
  public final SignSeekBar seekbar;

  @NonNull
  public final SignSeekBar seekbarX;

  @NonNull
  public final SignSeekBar seekbarY;

  @NonNull
  public final SignSeekBar seekbarZ;

  @NonNull
  public final AppCompatTextView textCameraControl;

  @NonNull
  public final AppCompatTextView textMotionStrength;

  @NonNull
  public final AppCompatTextView textSetting;

  @NonNull
  public final AppCompatTextView textX;

  @NonNull
  public final AppCompatTextView textY;

  @NonNull
  public final AppCompatTextView textZ;

  /**
   * Takes the root twice, once as rootView and once as constraintLayout; bind passes the same
   * object for both.
   */
  private DialogSheetMotionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView imgReset,
      @NonNull AppCompatImageView imgResetCameraControl,
      @NonNull ConstraintLayout motionConstraintLayout,
      @NonNull ConstraintLayout motionStrengthConstraintLayout, @NonNull SignSeekBar seekbar,
      @NonNull SignSeekBar seekbarX, @NonNull SignSeekBar seekbarY, @NonNull SignSeekBar seekbarZ,
      @NonNull AppCompatTextView textCameraControl, @NonNull AppCompatTextView textMotionStrength,
      @NonNull AppCompatTextView textSetting, @NonNull AppCompatTextView textX,
      @NonNull AppCompatTextView textY, @NonNull AppCompatTextView textZ) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imgReset = imgReset;
    this.imgResetCameraControl = imgResetCameraControl;
    this.motionConstraintLayout = motionConstraintLayout;
    this.motionStrengthConstraintLayout = motionStrengthConstraintLayout;
    this.seekbar = seekbar;
    this.seekbarX = seekbarX;
    this.seekbarY = seekbarY;
    this.seekbarZ = seekbarZ;
    this.textCameraControl = textCameraControl;
    this.textMotionStrength = textMotionStrength;
    this.textSetting = textSetting;
    this.textX = textX;
    this.textY = textY;
    this.textZ = textZ;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetMotionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetMotionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so its layout params apply; attachToRoot stays false so that inflate
    // returns the layout root and not parent.
    View root = inflater.inflate(R.layout.dialog_sheet_motion_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetMotionSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another class throws ClassCastException
      // before any missing ID can be reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Assigning id before the lookup means that after a break it names exactly the view that was
      // not found.
      id = R.id.img_reset;
      AppCompatImageView imgReset = ViewBindings.findChildViewById(rootView, id);
      if (imgReset == null) {
        break missingId;
      }

      id = R.id.img_reset_camera_control;
      AppCompatImageView imgResetCameraControl = ViewBindings.findChildViewById(rootView, id);
      if (imgResetCameraControl == null) {
        break missingId;
      }

      id = R.id.motionConstraintLayout;
      ConstraintLayout motionConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionConstraintLayout == null) {
        break missingId;
      }

      id = R.id.motionStrengthConstraintLayout;
      ConstraintLayout motionStrengthConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionStrengthConstraintLayout == null) {
        break missingId;
      }

      id = R.id.seekbar;
      // findChildViewById returns a generic type, so a view with this ID that is not a SignSeekBar
      // throws ClassCastException at this assignment instead of breaking out.
      SignSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.seekbar_x;
      SignSeekBar seekbarX = ViewBindings.findChildViewById(rootView, id);
      if (seekbarX == null) {
        break missingId;
      }

      id = R.id.seekbar_y;
      SignSeekBar seekbarY = ViewBindings.findChildViewById(rootView, id);
      if (seekbarY == null) {
        break missingId;
      }

      id = R.id.seekbar_z;
      SignSeekBar seekbarZ = ViewBindings.findChildViewById(rootView, id);
      if (seekbarZ == null) {
        break missingId;
      }

      id = R.id.text_camera_control;
      AppCompatTextView textCameraControl = ViewBindings.findChildViewById(rootView, id);
      if (textCameraControl == null) {
        break missingId;
      }

      id = R.id.text_motion_strength;
      AppCompatTextView textMotionStrength = ViewBindings.findChildViewById(rootView, id);
      if (textMotionStrength == null) {
        break missingId;
      }

      // text_setting is also used by the logout sheet; the lookup only searches under this root,
      // so the shared ID does not mix up the two layouts.
      id = R.id.text_setting;
      AppCompatTextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      id = R.id.text_x;
      AppCompatTextView textX = ViewBindings.findChildViewById(rootView, id);
      if (textX == null) {
        break missingId;
      }

      id = R.id.text_y;
      AppCompatTextView textY = ViewBindings.findChildViewById(rootView, id);
      if (textY == null) {
        break missingId;
      }

      id = R.id.text_z;
      AppCompatTextView textZ = ViewBindings.findChildViewById(rootView, id);
      if (textZ == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views; rootView is passed again
      // alongside the constraintLayout variable that was cast from it.
      return new DialogSheetMotionSettingBinding((ConstraintLayout) rootView, constraintLayout,
          imgReset, imgResetCameraControl, motionConstraintLayout, motionStrengthConstraintLayout,
          seekbar, seekbarX, seekbarY, seekbarZ, textCameraControl, textMotionStrength, textSetting,
          textX, textY, textZ);
    }
    // Example: if every view except text_z is present, the loop breaks at the last check, id is
    // R.id.text_z, and the message ends in id/text_z.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

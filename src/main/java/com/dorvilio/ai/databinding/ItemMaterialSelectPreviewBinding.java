/*
 * Wraps item_material_select_preview, whose root ConstraintLayout also serves as the flContent
 * field, together with three image views, two text views and two plain views. inflate builds the
 * tree and passes it to bind. bind checks seven child IDs in a fixed order and calls the private
 * constructor only on success, so every public field is non-null on any returned instance.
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

public final class ItemMaterialSelectPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * flContent and getRoot() return the same object, because bind assigns the root itself here
   * instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout flContent;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final ImageView ivMaterialCover;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final View mask;

  @NonNull
  public final AppCompatTextView tvMaterialType;

  @NonNull
  public final AppCompatTextView tvSelectedNum;

  @NonNull
  public final View vTouch;

  private ItemMaterialSelectPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout flContent, @NonNull ImageView ivDuration,
      @NonNull ImageView ivMaterialCover, @NonNull ImageView ivPreview, @NonNull View mask,
      @NonNull AppCompatTextView tvMaterialType, @NonNull AppCompatTextView tvSelectedNum,
      @NonNull View vTouch) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDuration = ivDuration;
    this.ivMaterialCover = ivMaterialCover;
    this.ivPreview = ivPreview;
    this.mask = mask;
    this.tvMaterialType = tvMaterialType;
    this.tvSelectedNum = tvSelectedNum;
    this.vTouch = vTouch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaterialSelectPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaterialSelectPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params from it, while false defers attachment
    // to the addView below. attachToParent set to true requires a non-null parent, or addView
    // fails.
    View root = inflater.inflate(R.layout.item_material_select_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialSelectPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The root is cast, not looked up, so a layout whose top element is not a ConstraintLayout
      // fails here with ClassCastException before any ID check runs.
      ConstraintLayout flContent = (ConstraintLayout) rootView;

      // id is reassigned before each lookup, so when a break leaves the block it still holds the
      // ID that failed. For example, if iv_preview is absent, id equals R.id.iv_preview and the
      // message names that entry.
      id = R.id.iv_duration;
      ImageView ivDuration = ViewBindings.findChildViewById(rootView, id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.iv_material_cover;
      ImageView ivMaterialCover = ViewBindings.findChildViewById(rootView, id);
      if (ivMaterialCover == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tv_material_type;
      AppCompatTextView tvMaterialType = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialType == null) {
        break missingId;
      }

      id = R.id.tv_selected_num;
      AppCompatTextView tvSelectedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedNum == null) {
        break missingId;
      }

      id = R.id.v_touch;
      View vTouch = ViewBindings.findChildViewById(rootView, id);
      if (vTouch == null) {
        break missingId;
      }

      return new ItemMaterialSelectPreviewBinding((ConstraintLayout) rootView, flContent,
          ivDuration, ivMaterialCover, ivPreview, mask, tvMaterialType, tvSelectedNum, vTouch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

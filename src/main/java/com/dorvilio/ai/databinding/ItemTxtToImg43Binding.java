/*
 * Binds the item_txt_to_img_4_3 layout, holding the ConstraintLayout root and five required
 * children as final fields. Callers either inflate the layout through one of the inflate
 * overloads, which end in bind, or call bind on a view they already have. bind checks the children
 * one at a time, in a set order, and stops at the first one missing. On success each field refers
 * to the live view inside the tree returned by getRoot.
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

import com.dravevel.mvvm.view.AnimatedImageView;
import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;

public final class ItemTxtToImg43Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatImageView imgSetting;

  @NonNull
  public final ShapeableImageView imgTxtToImageResults;

  @NonNull
  public final AnimatedImageView progressBar;

  @NonNull
  public final AppCompatTextView textProgressBar;

  private ItemTxtToImg43Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideLine,
      @NonNull AppCompatImageView imgSetting, @NonNull ShapeableImageView imgTxtToImageResults,
      @NonNull AnimatedImageView progressBar, @NonNull AppCompatTextView textProgressBar) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.imgSetting = imgSetting;
    this.imgTxtToImageResults = imgTxtToImageResults;
    this.progressBar = progressBar;
    this.textProgressBar = textProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the item is created detached, with no parent to
   * size it.
   */
  @NonNull
  public static ItemTxtToImg43Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToParent false and then calling addView keeps the choice of attaching in
   * this method. A true flag with a null parent throws when addView is reached.
   */
  @NonNull
  public static ItemTxtToImg43Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_txt_to_img_4_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTxtToImg43Binding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported in the exception.
    int id;
    // Reaching the end of this block means every child was found and the method has already
    // returned; a break skips the return and leads to the exception below. Since progress_bar is
    // searched fourth, a layout lacking both progress_bar and text_progress_bar reports only
    // progress_bar.
    missingId: {
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.img_setting;
      AppCompatImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.img_txt_to_image_results;
      ShapeableImageView imgTxtToImageResults = ViewBindings.findChildViewById(rootView, id);
      if (imgTxtToImageResults == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AnimatedImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_progress_bar;
      AppCompatTextView textProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (textProgressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ItemTxtToImg43Binding((ConstraintLayout) rootView, guideLine, imgSetting,
          imgTxtToImageResults, progressBar, textProgressBar);
    }
    // Resolves the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

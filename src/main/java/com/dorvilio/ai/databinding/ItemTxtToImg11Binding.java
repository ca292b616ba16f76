/*
 * Binds the item_txt_to_img_1_1 layout. inflate builds the tree from that resource and hands the
 * root to bind, which finds five required children by id: a Guideline, two image views, an
 * AnimatedImageView and a text view. A binding is created only when all five are found and the
 * root is a ConstraintLayout; otherwise bind throws. Apart from its layout resource, the class
 * matches the other item_txt_to_img bindings in fields and lookup order.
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

public final class ItemTxtToImg11Binding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same view bind received, cast to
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

  private ItemTxtToImg11Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideLine,
      @NonNull AppCompatImageView imgSetting,
      @NonNull ShapeableImageView imgTxtToImageResults, @NonNull AnimatedImageView progressBar,
      @NonNull AppCompatTextView textProgressBar) {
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
   * Same as a null parent with attachToParent false, so the root takes no parent layout params and
   * stays detached.
   */
  @NonNull
  public static ItemTxtToImg11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTxtToImg11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. With attachToParent true, the addView below adds it
    // and throws if parent is null.
    View root = inflater.inflate(R.layout.item_txt_to_img_1_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTxtToImg11Binding bind(@NonNull View rootView) {
    // On the first missing child, leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.guideLine;
      // The view's class comes from the assigned variable. A view of another class under this id
      // fails with ClassCastException here, not as a missing view.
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

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all five
      // children were found.
      return new ItemTxtToImg11Binding((ConstraintLayout) rootView, guideLine, imgSetting,
          imgTxtToImageResults, progressBar, textProgressBar);
    }
    // Only the first missing id in check order is reported. For example,
    // "com.dorvilio.ai:id/progress_bar" is reported when both progress views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

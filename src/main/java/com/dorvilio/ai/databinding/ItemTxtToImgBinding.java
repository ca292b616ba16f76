/*
 * Binds layout item_txt_to_img, which has three required children. The inflate overloads build the
 * tree and pass it to bind. bind looks up the children in order and either returns a binding with
 * final references to them or throws, naming the first missing id. Unlike the aspect-ratio
 * variants, this layout's progress view is a ContentLoadingProgressBar, and it has no guideline or
 * settings image.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dorvilio.ai.R;

public final class ItemTxtToImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgTxtToImageResults;

  /**
   * Typed as ContentLoadingProgressBar, so bind fails with a ClassCastException if the layout
   * declares a different view class under progress_bar.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final AppCompatTextView textProgressBar;

  private ItemTxtToImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgTxtToImageResults,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull AppCompatTextView textProgressBar) {
    this.rootView = rootView;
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
   * Same as calling inflate with a null parent and attachToParent false, leaving the view
   * unattached.
   */
  @NonNull
  public static ItemTxtToImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the view is added with addView, so parent must be non-null in
   * that case.
   */
  @NonNull
  public static ItemTxtToImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_txt_to_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTxtToImgBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported in the exception.
    int id;
    // Order matters for the error: image, then progress bar, then text. If the first two are
    // present and text_progress_bar is absent, id ends as text_progress_bar and that name is
    // thrown.
    missingId: {
      id = R.id.img_txt_to_image_results;
      ShapeableImageView imgTxtToImageResults = ViewBindings.findChildViewById(rootView, id);
      if (imgTxtToImageResults == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_progress_bar;
      AppCompatTextView textProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (textProgressBar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the cast throws otherwise.
      return new ItemTxtToImgBinding((ConstraintLayout) rootView, imgTxtToImageResults, progressBar,
          textProgressBar);
    }
    // The name is looked up from the root's Resources, so it matches the app's resource naming,
    // such as package:id/text_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_sheet_preview_image layout's image_report image and text_report label to typed
 * fields, or throws a NullPointerException naming whichever of the two IDs is missing first.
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

public final class DialogSheetPreviewImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageReport;

  @NonNull
  public final AppCompatTextView textReport;

  /**
   * Private, so the only way to get an instance is bind, after both lookups have returned non-null
   * views.
   */
  private DialogSheetPreviewImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageReport, @NonNull AppCompatTextView textReport) {
    this.rootView = rootView;
    this.imageReport = imageReport;
    this.textReport = textReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.dialog_sheet_preview_image, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetPreviewImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it holds the ID that was not found.
      id = R.id.image_report;
      AppCompatImageView imageReport = ViewBindings.findChildViewById(rootView, id);
      if (imageReport == null) {
        break missingId;
      }

      id = R.id.text_report;
      AppCompatTextView textReport = ViewBindings.findChildViewById(rootView, id);
      if (textReport == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, after both lookups.
      return new DialogSheetPreviewImageBinding((ConstraintLayout) rootView, imageReport,
          textReport);
    }
    // Example: with image_report present and text_report missing, the message ends in
    // id/text_report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

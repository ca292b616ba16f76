/*
 * Inflates the dialog_sheet_txt_to_video_prompt_refine layout and keeps final references to its
 * LinearLayout root, a LabelsView and one text view. inflate passes the new tree to bind, which
 * requires both children and otherwise throws with the missing ID.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.labels.LabelsView;

public final class DialogSheetTxtToVideoPromptRefineBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LabelsView labels;

  @NonNull
  public final AppCompatTextView textCameraControl;

  private DialogSheetTxtToVideoPromptRefineBinding(@NonNull final LinearLayout rootView,
      @NonNull final LabelsView labels, @NonNull final AppCompatTextView textCameraControl) {
    this.rootView = rootView;
    this.labels = labels;
    this.textCameraControl = textCameraControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetTxtToVideoPromptRefineBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetTxtToVideoPromptRefineBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; attachToParent true needs a
    // non-null parent for addView.
    final View root = inflater.inflate(R.layout.dialog_sheet_txt_to_video_prompt_refine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetTxtToVideoPromptRefineBinding bind(@NonNull final View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // labels is checked before text_camera_control, so if both are absent the exception names
    // labels, since id still holds R.id.labels when the break runs.
    missingId: {
      id = R.id.labels;
      LabelsView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.text_camera_control;
      AppCompatTextView textCameraControl = ViewBindings.findChildViewById(rootView, id);
      if (textCameraControl == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a LinearLayout.
      return new DialogSheetTxtToVideoPromptRefineBinding((LinearLayout) rootView, labels,
          textCameraControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

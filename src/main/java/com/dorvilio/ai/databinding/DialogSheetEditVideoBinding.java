/*
 * Ties the views of the dialog_sheet_edit_video layout to typed fields, so callers reach them
 * without their own id lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each required child by id and stops at the first one that is absent,
 * reporting it by resource name; otherwise it wraps the root and the three children in a new
 * instance. All fields are final, so one instance always describes the single tree it was built
 * from.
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

import com.google.android.material.button.MaterialButton;
import com.dorvilio.ai.R;

public final class DialogSheetEditVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgDeleteVideo;

  @NonNull
  public final MaterialButton imgEditVideo;

  @NonNull
  public final AppCompatTextView textEditVideoTitle;

  private DialogSheetEditVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgDeleteVideo, @NonNull MaterialButton imgEditVideo,
      @NonNull AppCompatTextView textEditVideoTitle) {
    this.rootView = rootView;
    this.imgDeleteVideo = imgDeleteVideo;
    this.imgEditVideo = imgEditVideo;
    this.textEditVideoTitle = textEditVideoTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the same object that bind cast and
   * stored.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetEditVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // layout attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetEditVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, so the parent still
    // supplies layout params and the add happens just below. A true flag with a null parent
    // reaches parent.addView and throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sheet_edit_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetEditVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_delete_video;
      AppCompatImageView imgDeleteVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteVideo == null) {
        break missingId;
      }

      id = R.id.img_edit_video;
      MaterialButton imgEditVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgEditVideo == null) {
        break missingId;
      }

      id = R.id.text_edit_video_title;
      AppCompatTextView textEditVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEditVideoTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new DialogSheetEditVideoBinding((ConstraintLayout) rootView, imgDeleteVideo,
          imgEditVideo, textEditVideoTitle);
    }
    // For example, if img_delete_video is found and img_edit_video is absent, id still holds
    // R.id.img_edit_video, so the message names that entry and text_edit_video_title is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

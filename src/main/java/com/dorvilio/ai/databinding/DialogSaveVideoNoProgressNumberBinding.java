/*
 * Binds the dialog_save_video_no_progress_number layout, a ConstraintLayout root with a Group, an
 * AppCompatTextView, an AppCompatImageView and a SaveCircleLoadingView, each found once by ID. The
 * inflate overloads build the tree and pass it to bind. bind checks the four IDs in a fixed order
 * and either returns an instance with every field non-null or throws NullPointerException naming
 * the first ID not found.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.SaveCircleLoadingView;

public final class DialogSaveVideoNoProgressNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Group only references other views by ID; changing its visibility changes theirs.
   */
  @NonNull
  public final Group groupSaveVideoLoading;

  @NonNull
  public final AppCompatTextView hintSaveLoading;

  @NonNull
  public final AppCompatImageView imgDownloadClose;

  @NonNull
  public final SaveCircleLoadingView saveLoading;

  /**
   * Private: bind is the only caller, and it passes nothing it has not already checked for null.
   */
  private DialogSaveVideoNoProgressNumberBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupSaveVideoLoading, @NonNull AppCompatTextView hintSaveLoading,
      @NonNull AppCompatImageView imgDownloadClose, @NonNull SaveCircleLoadingView saveLoading) {
    this.rootView = rootView;
    this.groupSaveVideoLoading = groupSaveVideoLoading;
    this.hintSaveLoading = hintSaveLoading;
    this.imgDownloadClose = imgDownloadClose;
    this.saveLoading = saveLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveVideoNoProgressNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params until it is added to a view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveVideoNoProgressNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_save_video_no_progress_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveVideoNoProgressNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      // Fixed order with early exit. If img_download_close is missing, group and hint have been
      // found, save_loading is never searched, and id holds R.id.img_download_close.
      id = R.id.group_save_video_loading;
      Group groupSaveVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupSaveVideoLoading == null) {
        break missingId;
      }

      id = R.id.hint_save_loading;
      AppCompatTextView hintSaveLoading = ViewBindings.findChildViewById(rootView, id);
      if (hintSaveLoading == null) {
        break missingId;
      }

      id = R.id.img_download_close;
      AppCompatImageView imgDownloadClose = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadClose == null) {
        break missingId;
      }

      id = R.id.save_loading;
      // The assignment fixes the generic type, so this ID must belong to a SaveCircleLoadingView
      // or a ClassCastException occurs here.
      SaveCircleLoadingView saveLoading = ViewBindings.findChildViewById(rootView, id);
      if (saveLoading == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout, which the lookups above
      // do not check.
      return new DialogSaveVideoNoProgressNumberBinding((ConstraintLayout) rootView,
          groupSaveVideoLoading, hintSaveLoading, imgDownloadClose, saveLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

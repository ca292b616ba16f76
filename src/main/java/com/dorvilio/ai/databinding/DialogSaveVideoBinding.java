/*
 * Binds the dialog_save_video layout, a ConstraintLayout root with a Group, an AppCompatTextView
 * and a SaveLoadingView, each found once by ID. The inflate overloads build the tree and pass it
 * to bind. bind yields an instance only when all three exist, and otherwise throws naming the
 * first missing ID.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.SaveLoadingView;

public final class DialogSaveVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group draws nothing itself; visibility set on it is applied to the views it
   * references.
   */
  @NonNull
  public final Group groupSaveVideoLoading;

  @NonNull
  public final AppCompatTextView hintSaveLoading;

  @NonNull
  public final SaveLoadingView saveLoading;

  private DialogSaveVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupSaveVideoLoading, @NonNull AppCompatTextView hintSaveLoading,
      @NonNull SaveLoadingView saveLoading) {
    this.rootView = rootView;
    this.groupSaveVideoLoading = groupSaveVideoLoading;
    this.hintSaveLoading = hintSaveLoading;
    this.saveLoading = saveLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in this call, so the parent supplies only layout params. Adding to the
    // parent is done separately and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_save_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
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

      // findChildViewById takes its type from the assignment, so the view with this ID must be a
      // SaveLoadingView or a ClassCastException is thrown here.
      id = R.id.save_loading;
      SaveLoadingView saveLoading = ViewBindings.findChildViewById(rootView, id);
      if (saveLoading == null) {
        break missingId;
      }

      return new DialogSaveVideoBinding((ConstraintLayout) rootView, groupSaveVideoLoading,
          hintSaveLoading, saveLoading);
    }
    // id holds the ID that failed, for example R.id.save_loading if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

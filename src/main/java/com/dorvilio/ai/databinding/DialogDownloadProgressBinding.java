/*
 * Binds the dialog_download_progress layout, exposing its ConstraintLayout root, an ImageView, an
 * AnimatedImageView and a TextView. inflate creates the tree and bind looks up the three children
 * in order, constructing the binding only when every lookup succeeds. A layout lacking any of the
 * ids raises a NullPointerException naming the first missing one.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.dorvilio.ai.R;

public final class DialogDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDownloadCancel;

  @NonNull
  public final AnimatedImageView progressBar;

  @NonNull
  public final TextView tvDownload;

  private DialogDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDownloadCancel, @NonNull AnimatedImageView progressBar,
      @NonNull TextView tvDownload) {
    this.rootView = rootView;
    this.ivDownloadCancel = ivDownloadCancel;
    this.progressBar = progressBar;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root. The parent, if
    // given, only shapes its layout params until addView below.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_download_cancel;
      ImageView ivDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadCancel == null) {
        break missingId;
      }

      // The id is progressBar in camel case, unlike the snake-case ids around it. This lookup and
      // any layout edit must use that exact name.
      id = R.id.progressBar;
      // The view found under this id must be an AnimatedImageView or a subclass. Any other widget
      // type with the same id fails with ClassCastException on assignment.
      AnimatedImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since the cast runs after all three children are
      // confirmed.
      return new DialogDownloadProgressBinding((ConstraintLayout) rootView, ivDownloadCancel,
          progressBar, tvDownload);
    }
    // If iv_download_cancel is found but progressBar is not, id holds R.id.progressBar and the
    // message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_sheet_playlet_script layout, which holds a loading overlay with an
 * AnimatedImageView, a NestedScrollView around the script text, and close, generate and regenerate
 * images. Inflating through either overload leads to bind, which resolves the eight child IDs in a
 * fixed order. The first one missing ends the search with a NullPointerException that carries its
 * resource name. The root is exposed through getRoot as a ConstraintLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.dorvilio.ai.R;

public final class DialogSheetPlayletScriptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutLoading;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatImageView imgGenerateVideo;

  @NonNull
  public final AppCompatImageView imgRegenerateScript;

  /**
   * Typed as AnimatedImageView from a separate library; bind fails with ClassCastException if the
   * view with this ID is of another class.
   */
  @NonNull
  public final AnimatedImageView loadingProgressBar;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatTextView textTitle;

  @NonNull
  public final AppCompatTextView textVideoScriptContent;

  /**
   * Private; bind is the only caller, and it has already checked every argument against null.
   */
  private DialogSheetPlayletScriptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutLoading, @NonNull AppCompatImageView imgClose,
      @NonNull AppCompatImageView imgGenerateVideo,
      @NonNull AppCompatImageView imgRegenerateScript,
      @NonNull AnimatedImageView loadingProgressBar,
      @NonNull NestedScrollView nestedScrollView, @NonNull AppCompatTextView textTitle,
      @NonNull AppCompatTextView textVideoScriptContent) {
    this.rootView = rootView;
    this.constraintLayoutLoading = constraintLayoutLoading;
    this.imgClose = imgClose;
    this.imgGenerateVideo = imgGenerateVideo;
    this.imgRegenerateScript = imgRegenerateScript;
    this.loadingProgressBar = loadingProgressBar;
    this.nestedScrollView = nestedScrollView;
    this.textTitle = textTitle;
    this.textVideoScriptContent = textVideoScriptContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSheetPlayletScriptBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSheetPlayletScriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false here so that the returned view is the layout root; attaching
    // happens below only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_sheet_playlet_script, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSheetPlayletScriptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in this order, so if several IDs are missing only the first one,
      // constraintLayout_loading, is reported.
      id = R.id.constraintLayout_loading;
      ConstraintLayout constraintLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLoading == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgGenerateVideo;
      AppCompatImageView imgGenerateVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgGenerateVideo == null) {
        break missingId;
      }

      id = R.id.imgRegenerateScript;
      AppCompatImageView imgRegenerateScript = ViewBindings.findChildViewById(rootView, id);
      if (imgRegenerateScript == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      AnimatedImageView loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_video_script_content;
      AppCompatTextView textVideoScriptContent = ViewBindings.findChildViewById(rootView, id);
      if (textVideoScriptContent == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root of the wrong type is detected only after
      // every child lookup succeeds.
      return new DialogSheetPlayletScriptBinding((ConstraintLayout) rootView,
          constraintLayoutLoading, imgClose, imgGenerateVideo, imgRegenerateScript,
          loadingProgressBar, nestedScrollView, textTitle, textVideoScriptContent);
    }
    // Example: if nestedScrollView is absent, id still holds R.id.nestedScrollView from its
    // lookup, and the message ends in id/nestedScrollView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

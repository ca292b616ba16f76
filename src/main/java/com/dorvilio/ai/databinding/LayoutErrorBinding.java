/*
 * Binds the layout_error layout, a ConstraintLayout holding an error image, error and description
 * texts, a retry control and an AnimatedImageView named progressBar, to typed fields. inflate
 * creates the tree and passes it to bind. bind looks up the five children in a fixed order and
 * either returns a binding with all of them or throws a NullPointerException naming the first one
 * absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.dorvilio.ai.R;

public final class LayoutErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnRetry;

  @NonNull
  public final ImageView ivError;

  /**
   * Typed as AnimatedImageView rather than android.widget.ProgressBar, despite the name, so only
   * that class's methods apply to it.
   */
  @NonNull
  public final AnimatedImageView progressBar;

  @NonNull
  public final AppCompatTextView tvDescribe;

  @NonNull
  public final AppCompatTextView tvError;

  private LayoutErrorBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnRetry,
      @NonNull ImageView ivError, @NonNull AnimatedImageView progressBar,
      @NonNull AppCompatTextView tvDescribe, @NonNull AppCompatTextView tvError) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.ivError = ivError;
    this.progressBar = progressBar;
    this.tvDescribe = tvDescribe;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have nothing to interpret them
    // and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets it build the root's layout params, while attaching stays under
    // the attachToParent flag below.
    View root = inflater.inflate(R.layout.layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBinding bind(@NonNull View rootView) {
    int id;
    // The ids mix styles: progressBar and tvDescribe are camelCase in R.id while the others are
    // snake_case, so any rename in the XML must match these exact names.
    missingId: {
      id = R.id.btn_retry;
      AppCompatTextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AnimatedImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDescribe;
      AppCompatTextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new LayoutErrorBinding((ConstraintLayout) rootView, btnRetry, ivError, progressBar,
          tvDescribe, tvError);
    }
    // id still holds the value set just before the failed lookup, so the message names the exact
    // element missing from the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

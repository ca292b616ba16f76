/*
 * Binds R.layout.status_view_loading, exposing an AnimatedImageView under aiv_loading and a
 * MaterialTextView under text_loading beneath a ConstraintLayout root. inflate inflates the layout
 * and hands the root to bind. bind looks up aiv_loading, then text_loading, and constructs the
 * binding only if both exist, so a binding from either path has both fields non-null.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.view.AnimatedImageView;
import com.google.android.material.textview.MaterialTextView;
import com.dorvilio.ai.R;

public final class StatusViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup result is assigned to this type, so a view with this ID of an unrelated class fails
   * with ClassCastException inside bind.
   */
  @NonNull
  public final AnimatedImageView aivLoading;

  @NonNull
  public final MaterialTextView textLoading;

  private StatusViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimatedImageView aivLoading, @NonNull MaterialTextView textLoading) {
    this.rootView = rootView;
    this.aivLoading = aivLoading;
    this.textLoading = textLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.status_view_loading, parent, false);
    // With attachToParent true, a null parent makes this call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusViewLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Either failed lookup reaches the same throw; id is the last ID assigned, so a missing
    // text_loading is reported even though aiv_loading was found.
    missingId: {
      id = R.id.aiv_loading;
      AnimatedImageView aivLoading = ViewBindings.findChildViewById(rootView, id);
      if (aivLoading == null) {
        break missingId;
      }

      id = R.id.text_loading;
      MaterialTextView textLoading = ViewBindings.findChildViewById(rootView, id);
      if (textLoading == null) {
        break missingId;
      }

      return new StatusViewLoadingBinding((ConstraintLayout) rootView, aivLoading, textLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

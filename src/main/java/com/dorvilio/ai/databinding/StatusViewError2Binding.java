/*
 * Binds R.layout.status_view_error2, exposing two MaterialTextView fields, tvError and tvError2,
 * under a ConstraintLayout root. Construction goes only through bind, which inflate calls after
 * inflating. Both views must be present, or bind throws NullPointerException naming the first
 * absent ID, checking tv_error before tv_error2.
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

import com.google.android.material.textview.MaterialTextView;
import com.dorvilio.ai.R;

public final class StatusViewError2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView tvError;

  @NonNull
  public final MaterialTextView tvError2;

  /**
   * The fields it sets are final, so a binding's views cannot be swapped after bind returns.
   */
  private StatusViewError2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvError, @NonNull MaterialTextView tvError2) {
    this.rootView = rootView;
    this.tvError = tvError;
    this.tvError2 = tvError2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusViewError2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusViewError2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the view is added exactly
    // once, by the addView call below.
    View root = inflater.inflate(R.layout.status_view_error2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusViewError2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_error;
      MaterialTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_error2;
      MaterialTextView tvError2 = ViewBindings.findChildViewById(rootView, id);
      if (tvError2 == null) {
        break missingId;
      }

      // The root is cast, so a view that is not a ConstraintLayout fails with ClassCastException.
      return new StatusViewError2Binding((ConstraintLayout) rootView, tvError, tvError2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

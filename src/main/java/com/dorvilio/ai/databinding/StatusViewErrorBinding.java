/*
 * Binds R.layout.status_view_error, whose single required view is a MaterialTextView under
 * tv_error, to a binding rooted at a ConstraintLayout. With only one lookup, bind needs no
 * labelled block. It checks the view directly, throws NullPointerException naming tv_error if it
 * is missing, and otherwise constructs the binding.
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

public final class StatusViewErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView tvError;

  private StatusViewErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView tvError) {
    this.rootView = rootView;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.status_view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusViewErrorBinding bind(@NonNull View rootView) {
    int id = R.id.tv_error;
    MaterialTextView tvError = ViewBindings.findChildViewById(rootView, id);
    if (tvError == null) {
      // getResourceName maps the ID back to its resource name, which is appended to the fixed
      // message prefix.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ConstraintLayout root; any other type throws ClassCastException.
    return new StatusViewErrorBinding((ConstraintLayout) rootView, tvError);
  }
}

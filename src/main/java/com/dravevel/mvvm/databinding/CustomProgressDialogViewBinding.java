/*
 * Binds the custom_progress_dialog_view layout, whose root is a ConstraintLayout holding an
 * AnimatedImageView with id progressBar. Both inflate overloads end in bind, which finds that
 * child, casts the root and returns the binding. When the child is missing, bind throws a
 * NullPointerException that names the resource.
 */
package com.dravevel.mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravevel.mvvm.R;
import com.dravevel.mvvm.view.AnimatedImageView;

public final class CustomProgressDialogViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnimatedImageView progressBar;

  private CustomProgressDialogViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimatedImageView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is its own root; attaching
    // happens only through addView.
    View root = inflater.inflate(R.layout.custom_progress_dialog_view, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogViewBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found.
    int id;
    missingId: {
      id = R.id.progressBar;
      AnimatedImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown.
      return new CustomProgressDialogViewBinding((ConstraintLayout) rootView, progressBar);
    }
    // id still holds the id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

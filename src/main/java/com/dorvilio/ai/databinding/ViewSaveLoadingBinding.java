/*
 * Binds the progress text view and ring image view of the view_save_loading layout. inflate adds
 * the layout's views straight into a caller-supplied container and then binds that container as
 * the root. As a result, getRoot returns the container rather than a newly created view.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ViewSaveLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView progressTextView;

  @NonNull
  public final AppCompatImageView ringImageView;

  private ViewSaveLoadingBinding(@NonNull View rootView,
      @NonNull AppCompatTextView progressTextView, @NonNull AppCompatImageView ringImageView) {
    this.rootView = rootView;
    this.progressTextView = progressTextView;
    this.ringImageView = ringImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSaveLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is checked at run time as well, because the layout is added directly into it and it
    // becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent
    // immediately.
    inflater.inflate(R.layout.view_save_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSaveLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.progressTextView;
      AppCompatTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.ringImageView;
      AppCompatImageView ringImageView = ViewBindings.findChildViewById(rootView, id);
      if (ringImageView == null) {
        break missingId;
      }

      return new ViewSaveLoadingBinding(rootView, progressTextView, ringImageView);
    }
    // The message names the first missing id. If both views are absent it names progressTextView,
    // and it names ringImageView only when the text view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

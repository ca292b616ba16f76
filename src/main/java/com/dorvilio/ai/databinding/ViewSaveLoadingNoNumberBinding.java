/*
 * Follows the same pattern as ViewSaveLoadingBinding but binds only a ring image. inflate adds
 * view_save_loading_no_number into the given container and binds that container as the root. bind
 * fails with the resource name when the ring image is absent.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ViewSaveLoadingNoNumberBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ringImageView;

  private ViewSaveLoadingNoNumberBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ringImageView) {
    this.rootView = rootView;
    this.ringImageView = ringImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSaveLoadingNoNumberBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views go straight into it and it is what getRoot
    // returns.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_save_loading_no_number, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSaveLoadingNoNumberBinding bind(@NonNull View rootView) {
    // A missing child breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.ringImageView;
      // The lookup searches rootView's children, so callers of bind must pass the container the
      // layout was inflated into, not an inner view.
      AppCompatImageView ringImageView = ViewBindings.findChildViewById(rootView, id);
      if (ringImageView == null) {
        break missingId;
      }

      return new ViewSaveLoadingNoNumberBinding(rootView, ringImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

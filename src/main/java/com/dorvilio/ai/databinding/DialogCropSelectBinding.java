/*
 * Binds the dialog_crop_select layout: a FrameLayout root and one FrameLayout child under
 * R.id.crop_fragment_container. With just one required view, bind skips the labeled-block pattern
 * and checks the single lookup directly. The inflate overloads follow the same steps as the other
 * bindings: inflate without attaching, add to the parent on request, then bind.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class DialogCropSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout found by id beneath the root, separate from rootView itself; bind requires it to
   * be present.
   */
  @NonNull
  public final FrameLayout cropFragmentContainer;

  private DialogCropSelectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cropFragmentContainer) {
    this.rootView = rootView;
    this.cropFragmentContainer = cropFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCropSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCropSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that bind receives the layout root; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_crop_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCropSelectBinding bind(@NonNull View rootView) {
    // One id is used both for the lookup and for the error name, so the message always matches the
    // view that was absent.
    FrameLayout cropFragmentContainer = ViewBindings.findChildViewById(rootView,
        R.id.crop_fragment_container);
    if (cropFragmentContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.crop_fragment_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root passed to bind to be a FrameLayout; any other type throws
    // ClassCastException.
    return new DialogCropSelectBinding((FrameLayout) rootView, cropFragmentContainer);
  }
}

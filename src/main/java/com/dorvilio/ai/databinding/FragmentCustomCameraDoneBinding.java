/*
 * Holds the four required views of R.layout.fragment_custom_camera_done together with its
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up each id beneath the
 * root. If any view is absent, bind fails with that id's resource name, so every returned binding
 * has all its fields set.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class FragmentCustomCameraDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final ImageView imagePreview;

  /**
   * Only bind calls this, and only after each view has been found non-null.
   */
  private FragmentCustomCameraDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView btnCrop, @NonNull LinearLayout btnNext,
      @NonNull ImageView imagePreview) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCrop = btnCrop;
    this.btnNext = btnNext;
    this.imagePreview = imagePreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomCameraDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomCameraDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so bind gets the inflated root and not
    // parent. Attaching then happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_camera_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomCameraDoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Checked in the order btnClose, btnCrop, btnNext, imagePreview. The first view not found
      // decides the reported id, and the ones after it are never looked up.
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnNext;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentCustomCameraDoneBinding((ConstraintLayout) rootView, btnClose, btnCrop,
          btnNext, imagePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

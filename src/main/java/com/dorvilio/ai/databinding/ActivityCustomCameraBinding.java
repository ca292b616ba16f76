/*
 * Wraps the activity_custom_camera layout, whose root is itself the only bound view. bind does no
 * child lookups and fails only on a null or wrongly typed root.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvilio.ai.R;

public final class ActivityCustomCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout customCameraContainer;

  private ActivityCustomCameraBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout customCameraContainer) {
    this.rootView = rootView;
    this.customCameraContainer = customCameraContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomCameraBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check is the only guard against a null root. The @NonNull
    // annotation does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so customCameraContainer and getRoot() return the same
    // FrameLayout. A root of any other class throws ClassCastException here.
    FrameLayout customCameraContainer = (FrameLayout) rootView;

    return new ActivityCustomCameraBinding((FrameLayout) rootView, customCameraContainer);
  }
}

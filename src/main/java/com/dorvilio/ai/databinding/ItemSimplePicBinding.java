/*
 * Binds the item_simple_pic layout, whose root is a single SimpleDraweeView with nothing else
 * exposed, so bind only checks the root for null and casts it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;

public final class ItemSimplePicBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public static ItemSimplePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimplePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent when one is given, and is attached only by the
    // check below.
    View root = inflater.inflate(R.layout.item_simple_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  private ItemSimplePicBinding(@NonNull SimpleDraweeView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ItemSimplePicBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SimpleDraweeView throws ClassCastException here.
    return new ItemSimplePicBinding((SimpleDraweeView) rootView);
  }
}

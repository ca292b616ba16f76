/*
 * Binds a placeholder card that is a single Fresco SimpleDraweeView, found inside the container
 * the layout is inflated into. inflate attaches the content to the given parent and binds that
 * parent, so getRoot returns it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilio.ai.R;

public final class SkeletonSingleCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView skeletonCard11;

  private SkeletonSingleCardBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView skeletonCard11) {
    this.rootView = rootView;
    this.skeletonCard11 = skeletonCard11;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonSingleCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a named exception before inflating, since the content must attach
    // to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.skeleton_single_card, parent);
    return bind(parent);
  }

  @NonNull
  public static SkeletonSingleCardBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a lookup fails.
    int id;
    missingId: {
      // The result is assigned as SimpleDraweeView, so another view type under this id throws
      // ClassCastException; when the view is absent, the message carries this id's resource name.
      id = R.id.skeleton_card_1_1;
      SimpleDraweeView skeletonCard11 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard11 == null) {
        break missingId;
      }

      return new SkeletonSingleCardBinding(rootView, skeletonCard11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

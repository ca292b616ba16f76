/*
 * Binds a placeholder history card: a background view and a card image found inside whatever
 * container the layout is inflated into. inflate attaches the content to the given parent and
 * binds that parent, so getRoot returns it.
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

public final class SkeletonHistorySingleCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View skeletonBg;

  @NonNull
  public final AppCompatImageView skeletonCard11;

  private SkeletonHistorySingleCardBinding(@NonNull View rootView, @NonNull View skeletonBg,
      @NonNull AppCompatImageView skeletonCard11) {
    this.rootView = rootView;
    this.skeletonBg = skeletonBg;
    this.skeletonCard11 = skeletonCard11;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonHistorySingleCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a named exception before inflating if a null parent gets past the annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches to parent directly, so bind searches parent and no addView is needed.
    inflater.inflate(R.layout.skeleton_history_single_card, parent);
    return bind(parent);
  }

  @NonNull
  public static SkeletonHistorySingleCardBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a lookup fails.
    int id;
    missingId: {
      id = R.id.skeleton_bg;
      View skeletonBg = ViewBindings.findChildViewById(rootView, id);
      if (skeletonBg == null) {
        break missingId;
      }

      id = R.id.skeleton_card_1_1;
      // The lookup result is assigned as AppCompatImageView, so a view of another type under this
      // id throws ClassCastException here instead of the missing-view error.
      AppCompatImageView skeletonCard11 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonCard11 == null) {
        break missingId;
      }

      return new SkeletonHistorySingleCardBinding(rootView, skeletonBg, skeletonCard11);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

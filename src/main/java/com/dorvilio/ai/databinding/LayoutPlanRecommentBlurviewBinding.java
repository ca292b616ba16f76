/*
 * Binds the layout_plan_recomment_blurview layout, which is inflated straight into a parent
 * supplied by the caller, to a typed blurView field. The root it exposes is that parent, typed as
 * plain View. Only a two-argument inflate exists, because the layout needs a parent to live in.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.blurview.ShapeBlurView;

public final class LayoutPlanRecommentBlurviewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ShapeBlurView blurView;

  private LayoutPlanRecommentBlurviewBinding(@NonNull View rootView,
      @NonNull ShapeBlurView blurView) {
    this.rootView = rootView;
    this.blurView = blurView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanRecommentBlurviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws explicitly with the message parent, because the @NonNull annotation alone does not
    // stop a null from arriving at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated content to parent, so bind searches parent for
    // blurView.
    inflater.inflate(R.layout.layout_plan_recomment_blurview, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPlanRecommentBlurviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blurView;
      ShapeBlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      // There is no cast: rootView is stored as given, so getRoot returns the parent that was
      // passed to inflate.
      return new LayoutPlanRecommentBlurviewBinding(rootView, blurView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

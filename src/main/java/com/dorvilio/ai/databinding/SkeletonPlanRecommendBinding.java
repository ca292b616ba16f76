/*
 * Binds a placeholder plan layout with two cycle backgrounds, a continue area, a footer and a
 * price view, all as plain View. inflate places the content straight into the given parent and
 * binds that parent, so getRoot returns the caller's container. bind checks the five ids in order
 * and builds the binding only when all are present.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class SkeletonPlanRecommendBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bgCycleHigh;

  @NonNull
  public final View bgCycleLow;

  @NonNull
  public final View layoutContinue;

  @NonNull
  public final View linearFooter;

  @NonNull
  public final View tvPriceSelfCycle;

  private SkeletonPlanRecommendBinding(@NonNull View rootView, @NonNull View bgCycleHigh,
      @NonNull View bgCycleLow, @NonNull View layoutContinue, @NonNull View linearFooter,
      @NonNull View tvPriceSelfCycle) {
    this.rootView = rootView;
    this.bgCycleHigh = bgCycleHigh;
    this.bgCycleLow = bgCycleLow;
    this.layoutContinue = layoutContinue;
    this.linearFooter = linearFooter;
    this.tvPriceSelfCycle = tvPriceSelfCycle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SkeletonPlanRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent would leave nowhere to attach the content, so this fails early with a named
    // NullPointerException.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adding to parent happens inside this call, which is why bind is handed parent rather than an
    // inflated view.
    inflater.inflate(R.layout.skeleton_plan_recommend, parent);
    return bind(parent);
  }

  @NonNull
  public static SkeletonPlanRecommendBinding bind(@NonNull View rootView) {
    // id holds the view id reported when a lookup fails.
    int id;
    missingId: {
      // Order decides the reported id: if bg_cycle_high and linear_footer are both absent, only
      // bg_cycle_high is named.
      id = R.id.bg_cycle_high;
      View bgCycleHigh = ViewBindings.findChildViewById(rootView, id);
      if (bgCycleHigh == null) {
        break missingId;
      }

      id = R.id.bg_cycle_low;
      View bgCycleLow = ViewBindings.findChildViewById(rootView, id);
      if (bgCycleLow == null) {
        break missingId;
      }

      id = R.id.layoutContinue;
      View layoutContinue = ViewBindings.findChildViewById(rootView, id);
      if (layoutContinue == null) {
        break missingId;
      }

      id = R.id.linear_footer;
      View linearFooter = ViewBindings.findChildViewById(rootView, id);
      if (linearFooter == null) {
        break missingId;
      }

      id = R.id.tv_price_self_cycle;
      View tvPriceSelfCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSelfCycle == null) {
        break missingId;
      }

      return new SkeletonPlanRecommendBinding(rootView, bgCycleHigh, bgCycleLow, layoutContinue,
          linearFooter, tvPriceSelfCycle);
    }
    // id still holds the first failing lookup, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

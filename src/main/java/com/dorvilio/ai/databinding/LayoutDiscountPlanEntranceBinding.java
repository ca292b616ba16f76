/*
 * Binds the layout_discount_plan_entrance layout, a ConstraintLayout root whose one required child
 * is the tv_remain_duration text view. inflate creates the tree and hands it to bind. bind returns
 * a binding only if that child is found, and otherwise throws an exception naming it.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class LayoutDiscountPlanEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvRemainDuration;

  private LayoutDiscountPlanEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvRemainDuration) {
    this.rootView = rootView;
    this.tvRemainDuration = tvRemainDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiscountPlanEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDiscountPlanEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.layout_discount_plan_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDiscountPlanEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the only id this method can report as missing is tv_remain_duration.
      id = R.id.tv_remain_duration;
      AppCompatTextView tvRemainDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDuration == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new LayoutDiscountPlanEntranceBinding((ConstraintLayout) rootView, tvRemainDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

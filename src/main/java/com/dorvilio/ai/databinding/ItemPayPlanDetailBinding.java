/*
 * Binds the two views of item_pay_plan_detail, an image and a text view, under a ConstraintLayout
 * root. Either inflate overload inflates the layout and calls bind, which looks both views up by
 * id, image first, and passes them to the private constructor; if either is absent, bind throws a
 * NullPointerException naming it and returns nothing.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemPayPlanDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgDescriptionSelected;

  @NonNull
  public final AppCompatTextView textDescription;

  private ItemPayPlanDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgDescriptionSelected,
      @NonNull AppCompatTextView textDescription) {
    this.rootView = rootView;
    this.imgDescriptionSelected = imgDescriptionSelected;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_width and layout_height are not applied as layout
    // params; use the three-argument overload to take them from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the item root; attachToParent true requires a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_pay_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayPlanDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The image is checked first, so when both views are missing the message names
      // img_description_selected.
      id = R.id.img_description_selected;
      AppCompatImageView imgDescriptionSelected = ViewBindings.findChildViewById(rootView, id);
      if (imgDescriptionSelected == null) {
        break missingId;
      }

      id = R.id.text_description;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ItemPayPlanDetailBinding((ConstraintLayout) rootView, imgDescriptionSelected,
          textDescription);
    }
    // For example "com.dorvilio.ai:id/text_description" if only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

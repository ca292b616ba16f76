/*
 * Binds the item_credits layout, whose root is a ConstraintLayout, to two nested container layouts
 * and three text views. Both inflate overloads end in bind. It resolves each id in declaration
 * order and constructs the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException whose message names the first absent id.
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

public final class ItemCreditsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Two separate container layouts are required; a layout that drops either one makes bind throw
   * before any text view is looked up.
   */
  @NonNull
  public final ConstraintLayout containerGetCreditsBottomCard;

  @NonNull
  public final ConstraintLayout containerGetCreditsCard;

  @NonNull
  public final AppCompatTextView textCreditsAmount;

  @NonNull
  public final AppCompatTextView textCreditsPrice;

  @NonNull
  public final AppCompatTextView textPurchaseNow;

  private ItemCreditsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerGetCreditsBottomCard,
      @NonNull ConstraintLayout containerGetCreditsCard,
      @NonNull AppCompatTextView textCreditsAmount, @NonNull AppCompatTextView textCreditsPrice,
      @NonNull AppCompatTextView textPurchaseNow) {
    this.rootView = rootView;
    this.containerGetCreditsBottomCard = containerGetCreditsBottomCard;
    this.containerGetCreditsCard = containerGetCreditsCard;
    this.textCreditsAmount = textCreditsAmount;
    this.textCreditsPrice = textCreditsPrice;
    this.textPurchaseNow = textPurchaseNow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; with attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.item_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run containers first, then text views. If container_get_credits_card and
    // text_credits_price are both missing, id is container_get_credits_card when the block breaks.
    missingId: {
      id = R.id.container_get_credits_bottom_card;
      // Each lookup returns null when the id is not found under rootView, which triggers the
      // break.
      ConstraintLayout containerGetCreditsBottomCard = ViewBindings.findChildViewById(rootView, id);
      if (containerGetCreditsBottomCard == null) {
        break missingId;
      }

      id = R.id.container_get_credits_card;
      ConstraintLayout containerGetCreditsCard = ViewBindings.findChildViewById(rootView, id);
      if (containerGetCreditsCard == null) {
        break missingId;
      }

      id = R.id.text_credits_amount;
      AppCompatTextView textCreditsAmount = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsAmount == null) {
        break missingId;
      }

      id = R.id.text_credits_price;
      AppCompatTextView textCreditsPrice = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsPrice == null) {
        break missingId;
      }

      id = R.id.text_purchase_now;
      AppCompatTextView textPurchaseNow = ViewBindings.findChildViewById(rootView, id);
      if (textPurchaseNow == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a different root type throws ClassCastException
      // here instead of the missing-view error.
      return new ItemCreditsBinding((ConstraintLayout) rootView, containerGetCreditsBottomCard,
          containerGetCreditsCard, textCreditsAmount, textCreditsPrice, textPurchaseNow);
    }
    // The id is converted to its resource name so the message says which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_credits_double layout, whose root is a RelativeLayout, to six looked-up children
 * plus the root again under a second field. Both inflate overloads end in bind. It resolves ids in
 * declaration order and stops at the first miss, then throws with that id's resource name. The
 * constructor is private, so every instance has all references non-null.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemCreditsDoubleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llyDiscount;

  /**
   * The same object as the root: bind assigns the root itself here rather than searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout rly;

  @NonNull
  public final AppCompatTextView textCreditsAmount;

  @NonNull
  public final AppCompatTextView textCreditsPrice;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvDiscount;

  private ItemCreditsDoubleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull LinearLayout llyDiscount, @NonNull RelativeLayout rly,
      @NonNull AppCompatTextView textCreditsAmount, @NonNull AppCompatTextView textCreditsPrice,
      @NonNull AppCompatTextView tvDesc, @NonNull AppCompatTextView tvDiscount) {
    this.rootView = rootView;
    this.iv = iv;
    this.llyDiscount = llyDiscount;
    this.rly = rly;
    this.textCreditsAmount = textCreditsAmount;
    this.textCreditsPrice = textCreditsPrice;
    this.tvDesc = tvDesc;
    this.tvDiscount = tvDiscount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditsDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller adds the returned root where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditsDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is added below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_credits_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditsDoubleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order decides the report. If tvDesc and tvDiscount are both missing, the fifth lookup breaks
    // with id set to tvDesc.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.llyDiscount;
      LinearLayout llyDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llyDiscount == null) {
        break missingId;
      }

      // No lookup is done, so this field can never be the missing one. The cast runs before the
      // four later lookups, so a root that is not a RelativeLayout throws ClassCastException even
      // when a later child is also absent.
      RelativeLayout rly = (RelativeLayout) rootView;

      id = R.id.textCreditsAmount;
      AppCompatTextView textCreditsAmount = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsAmount == null) {
        break missingId;
      }

      id = R.id.textCreditsPrice;
      AppCompatTextView textCreditsPrice = ViewBindings.findChildViewById(rootView, id);
      if (textCreditsPrice == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      // This cast repeats the one above on the same object, so rly and getRoot refer to one view.
      return new ItemCreditsDoubleBinding((RelativeLayout) rootView, iv, llyDiscount, rly,
          textCreditsAmount, textCreditsPrice, tvDesc, tvDiscount);
    }
    // Reached only by a break, so id holds one of the six looked-up ids, never one for rly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

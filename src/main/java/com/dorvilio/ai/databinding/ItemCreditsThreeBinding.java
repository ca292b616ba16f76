/*
 * Wraps the item_credits_three layout, a RelativeLayout row with an image and four text views, so
 * callers reach each child through a typed field instead of repeated lookups. Both inflate
 * overloads build the view tree and hand it to bind, which resolves each child once and throws if
 * any is absent. A caller that already holds an inflated view can call bind directly. After
 * construction the instance only holds these references and never reassigns them.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;

public final class ItemCreditsThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * Same object as rootView: bind fills it by casting the root itself rather than by looking up a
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

  private ItemCreditsThreeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iv,
      @NonNull RelativeLayout rly, @NonNull AppCompatTextView textCreditsAmount,
      @NonNull AppCompatTextView textCreditsPrice, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvDiscount) {
    this.rootView = rootView;
    this.iv = iv;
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
  public static ItemCreditsThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditsThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build the root's layout params from the XML.
    // Attaching happens separately below, so when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_credits_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditsThreeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // There is no lookup here, so rly can never be the view named as missing. A root of another
      // type fails with ClassCastException instead.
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

      return new ItemCreditsThreeBinding((RelativeLayout) rootView, iv, rly, textCreditsAmount,
          textCreditsPrice, tvDesc, tvDiscount);
    }
    // Reached only through a break, so id still holds the last id tried. The message names the
    // first missing child in lookup order, in the package:type/entry form that getResourceName
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the fragment_purchase_or_redeem layout, or wraps a root that is already inflated, and
 * keeps that root together with three typed child views. Both inflate overloads end in bind. bind
 * looks up each child by id in a fixed order and either builds the binding or throws, naming the
 * first view it could not find, so an instance only exists once every reference is filled.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.EmptyStateView;

public final class FragmentPurchaseOrRedeemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textRedeemableCredits;

  @NonNull
  public static FragmentPurchaseOrRedeemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseOrRedeemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies layout params and
    // the addView below does the attaching. If attachToParent is true with a null parent, that
    // call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_purchase_or_redeem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private FragmentPurchaseOrRedeemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateView layoutError, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textRedeemableCredits) {
    this.rootView = rootView;
    this.layoutError = layoutError;
    this.recyclerView = recyclerView;
    this.textRedeemableCredits = textRedeemableCredits;
  }

  @NonNull
  public static FragmentPurchaseOrRedeemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a failed lookup reports the missing view.
    int id;
    // The only normal exit from this labelled block is the return. Every break jumps past it to
    // the throw below.
    missingId: {
      id = R.id.layout_error;
      EmptyStateView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_redeemable_credits;
      AppCompatTextView textRedeemableCredits = ViewBindings.findChildViewById(rootView, id);
      if (textRedeemableCredits == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentPurchaseOrRedeemBinding((ConstraintLayout) rootView, layoutError,
          recyclerView, textRedeemableCredits);
    }
    // Example: if recyclerView and text_redeemable_credits are both absent, the break happens at
    // the recyclerView check, so id still holds that view's id and only it is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

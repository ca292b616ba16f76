/*
 * Holds typed references to the seven required views of the fragment_purchase_credits layout,
 * whose root is a RelativeLayout. inflate inflates the layout and passes its root to bind. bind
 * looks each id up in order and either builds the holder or throws, naming the first id it could
 * not find.
 */
package com.dorvilio.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvilio.ai.R;
import com.dorvilio.ai.view.BaseSkeletonShimmerView;
import com.dorvilio.ai.view.EmptyStateView;

/**
 * Implements ViewBinding so the root is reachable through getRoot from code that knows only the
 * interface.
 */
public final class FragmentPurchaseCreditsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnContinue;

  @NonNull
  public final EmptyStateView layoutError;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlyBg;

  /**
   * Custom view types are resolved by id like the others; a view of a different class with this id
   * fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final BaseSkeletonShimmerView skeletionView;

  @NonNull
  public final AppCompatTextView textAvailableCredits;

  @NonNull
  public final AppCompatTextView textRemainingCredits;

  /**
   * Private, so bind is the only caller, and it passes arguments only after every lookup returned
   * non-null.
   */
  private FragmentPurchaseCreditsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnContinue, @NonNull EmptyStateView layoutError,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlyBg,
      @NonNull BaseSkeletonShimmerView skeletionView,
      @NonNull AppCompatTextView textAvailableCredits,
      @NonNull AppCompatTextView textRemainingCredits) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.layoutError = layoutError;
    this.recyclerView = recyclerView;
    this.rlyBg = rlyBg;
    this.skeletionView = skeletionView;
    this.textAvailableCredits = textAvailableCredits;
    this.textRemainingCredits = textRemainingCredits;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching is left off; attaching, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_purchase_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseCreditsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id holds the id being looked up, so a break carries the failing id out of the block; success
    // returns from inside it.
    missingId: {
      id = R.id.btnContinue;
      AppCompatTextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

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

      id = R.id.rlyBg;
      RelativeLayout rlyBg = ViewBindings.findChildViewById(rootView, id);
      if (rlyBg == null) {
        break missingId;
      }

      id = R.id.skeletion_view;
      BaseSkeletonShimmerView skeletionView = ViewBindings.findChildViewById(rootView, id);
      if (skeletionView == null) {
        break missingId;
      }

      id = R.id.textAvailableCredits;
      AppCompatTextView textAvailableCredits = ViewBindings.findChildViewById(rootView, id);
      if (textAvailableCredits == null) {
        break missingId;
      }

      id = R.id.textRemainingCredits;
      AppCompatTextView textRemainingCredits = ViewBindings.findChildViewById(rootView, id);
      if (textRemainingCredits == null) {
        break missingId;
      }

      // The cast makes a root that is not a RelativeLayout fail with ClassCastException even when
      // all seven children are found.
      return new FragmentPurchaseCreditsBinding((RelativeLayout) rootView, btnContinue, layoutError,
          recyclerView, rlyBg, skeletionView, textAvailableCredits, textRemainingCredits);
    }
    // Produces a message such as "Missing required view with ID: <package>:id/recyclerView" when
    // recyclerView is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
